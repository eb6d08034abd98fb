/*
 * Builds the racing dialog as a scene2d group. The constructor loads a texture atlas for the
 * screen width, then creates and positions the background, buttons, labels and coin. It then posts
 * AddScreenActorsRunnable, which builds the list of adult ponies and adds every actor to the
 * content group on the game loop. Row clicks store the chosen item in selectedItem, which
 * StartRaceListener reads. close removes the group and resets the static shown and instance fields
 * that ShowRacingScreenRunnable checks.
 */
package garteto.dialog;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.actors.Button2;
import garteto.actors.PonyActor;
import garteto.items.PonyListItem;
import garteto.manager.Session;
import garteto.stage.GameStage;
import garteto.util.ActorLayout;
import garteto.util.CacheKeys;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;

import java.util.ArrayList;

public class RacingScreen extends Group
{
  /**
   * True from construction until close; ShowRacingScreenRunnable checks it before creating another
   * screen.
   */
  public static boolean shown = false;
  ScrollPane scrollPane;
  private TextureAtlas atlas = null;

  /**
   * Holds every visible actor and is sized to the background image in the constructor.
   */
  Group content = new Group();
  Image background = null;
  Image titleImage = null;
  Image coinImage = null;

  /**
   * Set by PonySelectListener; while it is null, StartRaceListener shows a toast instead of
   * starting a race.
   */
  PonyListItem selectedItem = null;
  /**
   * PonyListItem rows in list order; each row's PonySelectListener index points into this list.
   */
  ArrayList items = new ArrayList();

  private Button2.ButtonListener closeListener = new RacingScreenCloseListener(this);
  private Button2.ButtonListener startListener = new StartRaceListener(this);
  private Button2.ButtonListener infoListener = new InfoButtonListener(this);

  Label messageLabel;

  Button2 closeButton;
  Button2 infoButton;
  Button2 startButton;

  Label priceLabel;
  Label titleLabel;

  public static RacingScreen instance;

  public RacingScreen(Stage stage) {
    // Precondition: the screen width equals the first or second configured width. Each width picks
    // its own atlas pack, and the loop below reads the atlas.
    if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0])
      atlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/res_320_480/racing/dialog/pack", Files.FileType.Internal));
    else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
      atlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/res_480_800/racing/dialog/pack", Files.FileType.Internal));
    }

    // Linear filtering on every region's texture smooths the images when they are scaled.
    for (int i = 0; i < atlas.getRegions().size; ++i) {
      atlas.getRegions().get(i).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
    instance = this;
    shown = true;

    // The background region gives the content size, so it is created before the content group is
    // sized and added.
    background = new Image(atlas.findRegion("bg"));
    content.setSize(this.background.getWidth(), this.background.getHeight());
    addActor(content);

    // Stays empty unless buildPonyList finds no adult pony.
    messageLabel = CacheKeys.createLabel("boogaloo-22");
    messageLabel.setText("");

    closeButton = new Button2(atlas.findRegion("closeBtn"), atlas.findRegion("closeBtnPressed"));
    closeButton.onClick = closeListener;
    ActorLayout.place(closeButton, atlas.findRegion("closeBtn"), 0);
    // Shifted 10 units right and 10 up from its atlas-derived place.
    closeButton.moveBy(10, 10);

    infoButton = new Button2(atlas.findRegion("infoBtn"), atlas.findRegion("infoBtnPressed"));
    infoButton.onClick = infoListener;
    ActorLayout.place(infoButton, atlas.findRegion("infoBtn"), 0);

    coinImage = new Image(GameStage.instance.uiAtlas.findRegion("coin"));
    startButton = new Button2(atlas.findRegion("startBtn"), atlas.findRegion("startBtnPressed"));

    priceLabel = CacheKeys.createLabel("mouse-" + 40);
    // The label is sized to the startBtnTextHint region and aligned with 1, the centre in libGDX,
    // so the price sits in the middle of that hint area.
    priceLabel.setText(Session.getInstance().player.getRacePrice() + "");
    priceLabel.setSize(atlas.findRegion("startBtnTextHint").packedWidth, atlas.findRegion("startBtnTextHint").packedHeight);
    priceLabel.setAlignment(1);

    ActorLayout.place(startButton, atlas.findRegion("startBtn"), 0);
    ActorLayout.place(priceLabel, atlas.findRegion("startBtnTextHint"), 0);
    ActorLayout.place(coinImage, atlas.findRegion("startBtnTextHint"), 0);
    // Coin and price share the hint region: the coin is raised by a fifth of its height, and the
    // price is pushed right by the coin's width and up by an eighth of its own height. For
    // example, a 40×40 coin rises 8 and moves the text 40 to the right.
    coinImage.moveBy(0, coinImage.getHeight() / 5);

    priceLabel.moveBy(coinImage.getWidth(), priceLabel.getHeight() / 8);
    startButton.onClick = startListener;

    titleImage = new Image(atlas.findRegion("titleBg"));
    titleLabel = CacheKeys.createLabel("mouse-40");
    titleLabel.setText("Racing");
    titleLabel.setSize(atlas.findRegion("titleTextHint").packedWidth, 
            atlas.findRegion("titleTextHint").packedHeight);
    titleLabel.setAlignment(1);

    ActorLayout.place(titleImage, atlas.findRegion("titleBg"));
    ActorLayout.place(titleLabel, atlas.findRegion("titleTextHint"), 0);

    // Raised by an eighth of its height, like the price label.
    titleLabel.moveBy(0, titleLabel.getHeight() / 8);

    // Adding the actors waits for the game loop, so until that runnable runs the screen shows
    // nothing and scrollPane is still null.
    BirdGame.getInstance().postToGameLoop(new AddScreenActorsRunnable(this));
  }

  final void buildPonyList()
  {
    // i flags the first adult pony: only that item is placed at the itemBg region, and its x is
    // kept for the scroll pane. c counts adult ponies, so each listener index matches the item's
    // position in items. For example, birds [adult, young, adult] give items 0 and 1, built from
    // bird indexes 0 and 2.
    int i = 1; int c = 0; float x = 0.0F;
    PonyListItem actor = null;

    Table layout = new Table();
    // 2 is top alignment in libGDX, so the rows stack from the top of the table.
    layout.align(2);

    for (int ic = 0; ic < GameStage.instance.getBirds().size(); ic++)
    {
      // only adult ponies can race
      if (((PonyActor)GameStage.instance.getBirds().get(ic)).pony.growthStage != 3) {
        continue;
      }

      if (i != 0) {
        actor = new PonyListItem((PonyActor)GameStage.instance.getBirds().get(ic), atlas);
        ActorLayout.place(actor, atlas.findRegion("itemBg"));
        x = actor.getX();
        i = 0;
      } else {
        actor = new PonyListItem((PonyActor)GameStage.instance.getBirds().get(ic), atlas);
      }

      actor.clickListener = new PonySelectListener(this, c++);

      items.add(actor);
      layout.add(actor);
      // Starts the next row with a height one unit taller than the item, which leaves a one-unit
      // gap.
      layout.row().height(actor.getHeight() + 1);
    }

    this.scrollPane = new ScrollPane(layout);

    // actor stays null only when no bird has reached growth stage 3; the table is then centred and
    // the message label explains why.
    if (actor == null) {
      layout.align(1);

      this.messageLabel.setText("You don't have any adult pony!");
      messageLabel.setWidth(atlas.findRegion("itemBg").packedWidth);
      messageLabel.setWrap(true);
      this.messageLabel.setPosition(atlas.findRegion("itemBg").offsetX, this.background.getHeight() / 2);
    } else {
      // Up to six rows fit in the pane, and more rows force a vertical scroll bar.
      if (this.items.size() > 6)
        this.scrollPane.setForceScroll(false, true);
      else {
        this.scrollPane.setForceScroll(false, false);
      }

      this.scrollPane.setWidth(actor.getWidth());
      // Six rows plus 6 units for the gaps, so 50-unit items give a height of 306; the y position
      // works out to 70 / 2 - 6 = 29.
      this.scrollPane.setHeight(actor.getHeight() * 6 + 6);
      this.scrollPane.setPosition(x, 70 / 2 - 6);
    }
  }

  public void close()
  {
    // Removes the group from the stage and frees the atlas. It also unlocks the stage input that
    // the tutorial's dismiss locked and clears shown and instance, so a new screen can be opened.
    this.remove();
    this.atlas.dispose();
    GameStage.instance.inputLocked = false;
    shown = false;
    this.atlas.dispose();
    instance = null;
  }
}
