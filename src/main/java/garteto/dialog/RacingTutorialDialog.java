/*
 * Shows a three-page racing tutorial in a swipeable pager. The page arrows and the page image move
 * between pages, and finishing or skipping dismisses the dialog and posts creation of the racing
 * screen to the game loop. Dismissing also stores a preference flag and locks stage input, which
 * RacingScreen.close unlocks.
 */
package garteto.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.view.DragableSpace;
import com.calnoria.ponygame.R;
import garteto.manager.AppPreferences;
import garteto.stage.GameStage;
import garteto.util.FontLoader;

public class RacingTutorialDialog extends BaseDialog
  implements View.OnClickListener
{
  DragableSpace pager;
  private Typeface typeface;

  public RacingTutorialDialog(Context context)
  {
    super(context, R.style.Theme_Transparent);

    // 1024 sets FLAG_FULLSCREEN, and clearing 2048 removes FLAG_FORCE_NOT_FULLSCREEN, so the
    // dialog stays fullscreen.
    getWindow().setFlags(1024, 1024);
    getWindow().clearFlags(2048);
    setContentView(R.layout.racing_tutorial_dialog);

    typeface = FontLoader.regular(context);
    pager = ((DragableSpace)findViewById(R.id.dragableSpace));

    // -2 is WRAP_CONTENT for both the width and height of each page.
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);

    // Images and texts are paired by index, so both arrays need the same length; the loop runs
    // over pageImages.
    int[] pageImages = { R.drawable.pony_tut_1, R.drawable.pony_tut_2, R.drawable.pony_tut_4 };
    int[] pageTexts = { R.string.help_racing_one, R.string.help_racing_two, R.string.help_racing_four };

    for (int i = 0; i < pageImages.length; ++i) {
      ViewGroup pageView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.help_page_2, null);
      addPage(pageView, params, pageImages[i], pageTexts[i], i);
    }

    findViewById(R.id.btn_skip).setOnClickListener(this);
  }

  private void addPage(ViewGroup pageView, ViewGroup.LayoutParams params, int image, int messageResId, int index) {
    pageView.setLayoutParams(params);
    ImageView imageView = (ImageView)pageView.findViewById(R.id.img_help);
    imageView.setImageDrawable(getContext().getResources().getDrawable(image));

    TextView textView = (TextView)pageView.findViewById(R.id.txt_help);
    textView.setTypeface(typeface);
    textView.setText(messageResId);

    pager.addView(pageView, index);

    // Tapping the image advances the pager, just like the right arrow.
    imageView.setOnClickListener(this);

    if (index == 0) {
      // 4 is INVISIBLE: the first page has no previous page, but the button still keeps its space.
      pageView.findViewById(R.id.btn_left).setVisibility(4);
    } else {
      pageView.findViewById(R.id.btn_left).setOnClickListener(this);
    }

    // The last of the three pages gets the play button.
    if (index == 2) {
      ((Button)pageView.findViewById(R.id.btn_right)).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.play_btn));
    }
    pageView.findViewById(R.id.btn_right).setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId()) {
    case R.id.img_help:
    case R.id.btn_right:
      // Moves forward, and on the last page finishes the same way as skip. With three pages,
      // screen 2 is the last, since 2 < 2 is false.
      if (pager.getCurrentScreen() < pager.getChildCount() - 1)
        pager.snapToScreen(pager.getCurrentScreen() + 1);
      else {
        dismiss();
        finishTutorial();
      }
      break;
    case R.id.btn_left:
      // Guarded so the first page never snaps to screen -1.
      if (pager.getCurrentScreen() > 0) {
        pager.snapToScreen(pager.getCurrentScreen() - 1);
      }
      break;
    case R.id.btn_skip:
      dismiss();
      finishTutorial();
    }
  }

  public void finishTutorial() {
    // Posted to the game loop because the racing screen is a scene2d group built with libGDX
    // textures.
    BirdGame.getInstance().postToGameLoop(new ShowRacingScreenRunnable(this));
  }

  @Override
  public void dismiss()
  {
    // The flag is stored before closing, so it is set whichever way the dialog is dismissed. Stage
    // input is then locked until RacingScreen.close unlocks it.
    AppPreferences.getInstance().setShowRacingTutorialDialog(true);
    super.dismiss();
    GameStage.instance.inputLocked = true;
  }
}
