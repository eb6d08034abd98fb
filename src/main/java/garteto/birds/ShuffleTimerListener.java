package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CountdownTimer;

/**
 * When the countdown ends, flips out every uncollected card, then runs ShuffleStartCallback.
 */
class ShuffleTimerListener implements CountdownTimer.DownloadListener
{
   final ShuffleFinishListener finish;
   
   ShuffleTimerListener(ShuffleFinishListener finish)
   {
      this.finish = finish;
   }
   
   @Override
   public void onFinish(CountdownTimer timer)
   {
      // Acts only while still busy, and clearing busy makes it run once. Clearing busy elsewhere
      // first skips the flip-out.
      if(ShuffleBoard.instance.busy)
      {
         ShuffleBoard.instance.busy = false;
         
         
         garteto.a.c flipSequence = garteto.a.c.p();
         
         for(int row = 0; row < ShuffleBoard.rows; row++)
         {
            for(int column = 0; column < ShuffleBoard.columns; column++)
            {
               if(!ShuffleBoard.cards[row][column].creatureData.collected)
               {
                  // Touch is disabled before the flip so a card cannot be picked mid-animation.
                  ShuffleBoard.cards[row][column].setTouchable(Touchable.disabled);
                  flipSequence.a(ShuffleBoard.flipOutAnimation(ShuffleBoard.cards[row][column]));
               }
            }
         }
         
         ((garteto.a.c) flipSequence.a(new ShuffleStartCallback(this))).a(BirdGame.getInstance().stage);
      }
   }
}
