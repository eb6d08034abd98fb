/*
 * Counts cards that finish their shuffle path. When the count reaches rows * columns - shownCount,
 * it runs one parallel timeline that enables touch on every uncollected card and then calls
 * ShuffleFinishListener.
 */
package garteto.birds;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.calnoria.android.game.ponygame.BirdGame;

class ShuffleProgressListener implements aurelienribon.tweenengine.TweenCallback
{
   final ShuffleJitter jitter;
   
   ShuffleProgressListener(ShuffleJitter jitter)
   {
      this.jitter = jitter;
   }
   
   @Override
   public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source)
   {
      ShuffleBoard.flipCount += 1;
      
      // Equality is tested, so the timeline starts only once. With a 3x4 board and shownCount 2,
      // it starts on the 10th arrival. flipCount must start each shuffle below that target.
      if(ShuffleBoard.flipCount == ShuffleBoard.rows * ShuffleBoard.columns - ShuffleBoard.shownCount)
      {
         Timeline s = Timeline.createParallel();
         
         for(int row = 0; row < ShuffleBoard.rows; row++)
         {
            for(int column = 0; column < ShuffleBoard.columns; column++)
            {
               if(!ShuffleBoard.cards[row][column].creatureData.collected)
               {
                  s.push(Tween.call(new ShuffleBoard.CardEnabler(ShuffleBoard.cards[row][column])));
               }
            }
         }
         
         s.setCallback(new ShuffleFinishListener(this));
         
         s.start(BirdGame.getInstance().stage);
      }
   }
}
