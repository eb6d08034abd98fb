/*
 * Closes the racing screen when its close button is clicked, which also unlocks stage input.
 */
package garteto.dialog;

import garteto.actors.Button2;

class RacingScreenCloseListener
  implements Button2.ButtonListener
{
  final RacingScreen screen;

  RacingScreenCloseListener(RacingScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(Button2 button) {
    screen.close();
  }
}
