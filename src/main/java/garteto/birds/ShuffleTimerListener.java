/*
 * When the countdown calls onTick while the screen is busy, it clears busy, disables touch on
 * every uncollected card, and flips them all together with flipOutAnimation. ShuffleStartCallback
 * runs when that parallel flip ends.
 */
package garteto.birds;

import aurelienribon.tweenengine.Timeline;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CountdownTimer;

class ShuffleTimerListener implements CountdownTimer.TickListener
{
   final ShuffleFinishListener finish;
   
   ShuffleTimerListener(ShuffleFinishListener finish)
   {
      this.finish = finish;
   }
   
   @Override
   public void onTick(CountdownTimer timer)
   {
      // Later ticks find busy cleared and do nothing until ShuffleFinishListener sets it again.
      if(ShuffleBoard.instance.busy)
      {
         ShuffleBoard.instance.busy = false;
         
         
         Timeline flipSequence = Timeline.createParallel();
         
         for(int row = 0; row < ShuffleBoard.rows; row++)
         {
            for(int column = 0; column < ShuffleBoard.columns; column++)
            {
               if(!ShuffleBoard.cards[row][column].creatureData.collected)
               {
                  ShuffleBoard.cards[row][column].setTouchable(Touchable.disabled);
                  flipSequence.push(ShuffleBoard.flipOutAnimation(ShuffleBoard.cards[row][column]));
               }
            }
         }
         
         flipSequence.setCallback(new ShuffleStartCallback(this)).start(BirdGame.getInstance().stage);
      }
   }
}
