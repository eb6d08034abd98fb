package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Counts finished card moves. On a 3x3 board with shownCount 2, it acts after the 7th.
 */
class ShuffleProgressListener implements garteto.a.j
{
   final ShuffleJitter jitter;
   
   ShuffleProgressListener(ShuffleJitter jitter)
   {
      this.jitter = jitter;
   }
   
   @Override
   public void a(int eventType, garteto.a.a source)
   {
      ShuffleBoard.flipCount += 1;
      
      // The check uses ==, so it fires once at the exact count. flipCount must be reset before the
      // next shuffle for it to fire again.
      if(ShuffleBoard.flipCount == ShuffleBoard.rows * ShuffleBoard.columns - ShuffleBoard.shownCount)
      {
         garteto.a.c s = garteto.a.c.p();
         
         for(int row = 0; row < ShuffleBoard.rows; row++)
         {
            for(int column = 0; column < ShuffleBoard.columns; column++)
            {
               // Collected cards stay untouchable.
               if(!ShuffleBoard.cards[row][column].creatureData.collected)
               {
                  s.a(garteto.a.f.b(new ShuffleBoard.CardEnabler(ShuffleBoard.cards[row][column])));
               }
            }
         }
         
         s.a(new ShuffleFinishListener(this));
         
         s.a(BirdGame.getInstance().stage);
      }
   }
}
