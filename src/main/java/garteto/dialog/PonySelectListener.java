/*
 * Click handler for one row of the racing pony list. It moves the screen's selection to the item
 * at its index in the items list and deselects the previous item first, so the screen keeps a
 * single selected item.
 */
package garteto.dialog;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import garteto.items.PonyListItem;

class PonySelectListener
  implements EventListener
{
  final RacingScreen screen;
  private final int index;

  PonySelectListener(RacingScreen screen, int index)
  {
    this.screen = screen;
    this.index = index;
  }

  /**
   * Clicking the already selected row deselects and then reselects it, so it stays selected;
   * returning true marks the event handled.
   */
  @Override
  public boolean handle(Event event) {
    if (screen.selectedItem == null) {
      screen.selectedItem = ((PonyListItem)screen.items.get(index));
      screen.selectedItem.select();
    } else {
      screen.selectedItem.deselect();
      screen.selectedItem = ((PonyListItem)screen.items.get(index));
      screen.selectedItem.select();
    }

    return true;
  }
}
