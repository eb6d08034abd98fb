/*
 * Fills a purchase dialog for one bird: callers set its image, name, price, description and
 * gender, and showParents shows the parents of a bred bird. The gender radio group drives name
 * suggestions, because getNameForGender picks a random male or female name from the checked
 * button, and the constructor wires the refresh and gender-change listeners to this dialog. Parent
 * images are looked up through a file cache keyed by their URL and fall back to a placeholder
 * bitmap.
 */
package garteto.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.ponygame.R;
import garteto.cache.CageResources;
import garteto.model.AvatarItem;
import garteto.model.BirdInfo;
import garteto.util.CacheKeys;
import garteto.util.FontLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class BirdBuyDialog extends BaseDialog
{
  private Context context;
  private Typeface typeface;
  /**
   * Static, so the last value passed to setGender is shared by every instance of this dialog.
   */
  private static int gender;
  private String fatherUrl;
  private String motherUrl;
  private ImageView fatherImage;
  private ImageView motherImage;
  private BirdInfo parentBird;
  private TextView genderLabel;
  private LinearLayout parentContainer;

  public BirdBuyDialog(Context context, int theme)
  {
    super(context, R.style.Theme_Transparent);

    // 1 is FEATURE_NO_TITLE, which must be requested before setContentView below; 1024 is
    // FLAG_FULLSCREEN.
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    getWindow().setBackgroundDrawable(new ColorDrawable(1996488704));
    // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard starts hidden even though the dialog
    // has a name field.
    getWindow().setSoftInputMode(3);

    this.context = context;
    setContentView(R.layout.bird_buy_dialog);

    typeface = FontLoader.regular(context);

    genderLabel = ((TextView)findViewById(R.id.choose_gender));
    genderLabel.setTypeface(FontLoader.regular(context));

    findViewById(R.id.btnRefresh).setOnClickListener(new RefreshNameClickListener(this));
    ((RadioGroup)findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new GenderChangeListener(this));

    parentContainer = ((LinearLayout)findViewById(R.id.geneContainer));
  }

  public void setBirdImage(Drawable drawable) {
    ImageView imageView = (ImageView)findViewById(R.id.imgBird);
    imageView.setBackgroundDrawable(drawable);
  }

  public void fillName() {
    String name = getNameForGender();

    EditText txtFieldName = (EditText)findViewById(R.id.txtFieldName);
    txtFieldName.setText(name);
  }

  /**
   * Currency 1 shows the coin icon and every other value shows the bone icon; the price is written
   * as plain decimal text.
   */
  public void setPrice(int currency, int price) {
    if (currency == 1)
      findViewById(R.id.img_money).setBackgroundResource(R.drawable.pet_coin);
    else {
      findViewById(R.id.img_money).setBackgroundResource(R.drawable.bone);
    }
    TextView priceTxt = (TextView)findViewById(R.id.txt_price);
    priceTxt.setText(price + "");
    priceTxt.setTypeface(typeface);
  }

  public void setBirdName(String petName) {
    TextView txtName = (TextView)findViewById(R.id.txt_bird_name);
    txtName.setText(petName);
    txtName.setTypeface(typeface);
  }

  /**
   * Shows parent images for the pairing whose id equals the avatar id. The parent section stays
   * hidden (8 is GONE) when no pairing matches. Failed downloads are caught here; the declared
   * FileNotFoundException is what ShopDialog catches.
   */
  public void showParents(ArrayList pairings, AvatarItem avatar) throws FileNotFoundException {
    // Cleared on every call, and the parent section is hidden just below, so reusing the dialog
    // for an avatar without a pairing shows no stale parents.
    parentContainer.removeAllViewsInLayout();

    fatherImage = new ImageView(context);
    motherImage = new ImageView(context);
    fatherImage.setBackgroundResource(R.drawable.unknown_parent);
    motherImage.setBackgroundResource(R.drawable.pairs_plus);

    // Placeholder shown when a parent image type isn't 0 or its file fails to load or decode.
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.unknown_parent);
    ImageView motherImg = (ImageView)findViewById(R.id.motherImg);
    ImageView fatherImg = (ImageView)findViewById(R.id.fatherImg);
    findViewById(R.id.parentCont).setVisibility(8);

    // Each pairing whose id matches redoes the whole lookup, so with duplicate ids the images of
    // the last match remain.
    for (int i = 0; i < pairings.size(); ++i) {
      if (((BirdInfo)pairings.get(i)).id != Integer.valueOf(avatar.getId()).intValue()) {
        continue;
      }

      findViewById(R.id.parentCont).setVisibility(0);
      parentBird = ((BirdInfo)pairings.get(i));

      Log.d("asata", "father id " + ((BirdInfo)pairings.get(i)).fatherId);
      Log.d("asata", "mother id " + ((BirdInfo)pairings.get(i)).motherId);

      fatherUrl = ("http://static.game.example/ponygame/birds/" + parentBird.fatherId + ".png");
      motherUrl = ("http://static.game.example/ponygame/birds/" + parentBird.motherId + ".png");

      RelativeLayout fatherId = (RelativeLayout)findViewById(R.id.fatherId);
      RelativeLayout motherId = (RelativeLayout)findViewById(R.id.motherId);

      fatherId.removeAllViews();
      motherId.removeAllViews();

      // type 0 means the parent image is downloaded, otherwise the placeholder is shown
      if (parentBird.fatherImageType == 0) {
        // The cache file name is derived from the URL with CacheKeys.keyFor, so each parent id
        // gets its own file under the shop cache folder.
        String fatherPathOnSDCard = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/" + CacheKeys.keyFor(fatherUrl);
        // A failed download is logged and shows the placeholder.
        try {
          File fatherFile = CageResources.getOrDownloadFile(fatherUrl, fatherPathOnSDCard, null);
          FileInputStream in = new FileInputStream(fatherFile);
          Bitmap myBitmap = BitmapFactory.decodeStream(in);
          in.close();
          fatherImg.setImageBitmap(myBitmap);
        } catch (Exception e) {
          e.printStackTrace();
          fatherImg.setImageBitmap(bitmap);
        }
      } else {
        fatherImg.setImageBitmap(bitmap);
      }

      // Same steps as for the father: fetch the cached or downloaded file, decode it, and fall
      // back to the placeholder on any exception or when the type isn't 0.
      if (parentBird.motherImageType == 0) {
        String motherPathOnSDCard = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/" + CacheKeys.keyFor(motherUrl);
        try {
          File motherFile = CageResources.getOrDownloadFile(motherUrl, motherPathOnSDCard, null);
          FileInputStream in = new FileInputStream(motherFile);
          Bitmap myBitmap = BitmapFactory.decodeStream(in);
          in.close();
          motherImg.setImageBitmap(myBitmap);
        } catch (Exception e) {
          e.printStackTrace();
          motherImg.setImageBitmap(bitmap);
        }
      } else {
        motherImg.setImageBitmap(bitmap);
      }

      // Both containers were emptied above, so each matching pass leaves one image in each.
      fatherId.addView(fatherImg);
      motherId.addView(motherImg);
    }
  }

  public void setDescription(String description) {
    TextView descriptionTxt = (TextView)findViewById(R.id.roboDescription);
    descriptionTxt.setText(description);
    descriptionTxt.setTypeface(typeface);
    // ScrollingMovementMethod lets a description longer than the view scroll inside it.
    descriptionTxt.setMovementMethod(new ScrollingMovementMethod());
  }

  /**
   * Returns null when neither gender button is checked, and fillName then writes that null into
   * the name field.
   */
  public String getNameForGender() {
    String name = null;

    RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
    int checkedId = radioGroup.getCheckedRadioButtonId();
    if (checkedId == R.id.radioBtnMale) {
      name = CacheKeys.randomMaleName();
    } else if (checkedId == R.id.radioBtnFemale) {
      name = CacheKeys.randomFemaleName();
    }

    return name;
  }

  /**
   * Maps the checked button to 0 for female and 1 for male, the same codes setGender takes; with
   * nothing checked it returns 1.
   */
  public int getGender() {
    RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
    int gender = 1;

    int checkedId = radioGroup.getCheckedRadioButtonId();
    if (checkedId == R.id.radioBtnFemale) {
      gender = 0;
    }
    else if (checkedId == R.id.radioBtnMale) {
      gender = 1;
    }

    return gender;
  }

  /**
   * Stores the value in the static field, then checks the matching button: 1 selects male and 0
   * selects female. Any other value except -1 leaves the radio group as it was.
   */
  public void setGender(int gender) {
    BirdBuyDialog.gender = gender;

    if (BirdBuyDialog.gender == 1) {
      ((RadioGroup)findViewById(R.id.radioGroup)).check(R.id.radioBtnMale);
    }

    if (BirdBuyDialog.gender == 0) {
      ((RadioGroup)findViewById(R.id.radioGroup)).check(R.id.radioBtnFemale);
    }

    // -1 picks a random gender
    if (BirdBuyDialog.gender == -1)
      randomizeGender();
  }

  /**
   * MathUtils.random(0, 1) includes both ends, so male and female are equally likely.
   */
  public void randomizeGender() {
    ((RadioGroup)findViewById(R.id.radioGroup)).check(MathUtils.random(0, 1) == 0 ? R.id.radioBtnMale : R.id.radioBtnFemale);
  }
}
