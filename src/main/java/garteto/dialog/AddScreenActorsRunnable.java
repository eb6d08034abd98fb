/*
 * Runs on the game loop after RacingScreen's constructor posts it. It first builds the pony list,
 * which creates the scroll pane, and then adds each screen actor to the content group.
 */
package garteto.dialog;

class AddScreenActorsRunnable
  implements Runnable
{
  final RacingScreen screen;

  AddScreenActorsRunnable(RacingScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.buildPonyList();

    // Order of adding sets draw order: the background goes first, so each later actor draws on top
    // of it.
    screen.content.addActor(screen.background);
    screen.content.addActor(screen.scrollPane);
    screen.content.addActor(screen.closeButton);
    screen.content.addActor(screen.startButton);
    screen.content.addActor(screen.coinImage);
    screen.content.addActor(screen.priceLabel);
    screen.content.addActor(screen.titleImage);
    screen.content.addActor(screen.infoButton);
    screen.content.addActor(screen.titleLabel);
    screen.content.addActor(screen.messageLabel);
  }
}
