/*
 * Creates the racing screen and adds it to the game stage on the game loop, unless a screen is
 * already shown.
 */
package garteto.dialog;

import garteto.stage.GameStage;

class ShowRacingScreenRunnable
  implements Runnable
{
  ShowRacingScreenRunnable(RacingTutorialDialog dialog) {  }

  @Override
  public void run() {
    if (!RacingScreen.shown) {
      RacingScreen racingScreen = new RacingScreen(GameStage.instance);
      GameStage.instance.addActor(racingScreen);
    }
  }
}
