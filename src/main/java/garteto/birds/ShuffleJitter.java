/*
 * Moves a card after its flip-in. It takes a random free slot from ShuffleBoard, or keeps the
 * card's own position when no slot is left. It then tweens the card there over slowDuration along
 * a path through 7 random board slots, and ShuffleProgressListener runs when the card arrives.
 */
package garteto.birds;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.MathUtils;

import com.calnoria.android.game.ponygame.BirdGame;

class ShuffleJitter implements aurelienribon.tweenengine.TweenCallback
{
   ShuffleBoard.BoardSlot slot;
   
   final CardRevealStep step;
   
   private final ShuffleCard target;
   
   ShuffleJitter(CardRevealStep step, ShuffleCard target)
   {
      this.step = step;
      this.target = target;
   }
   
   @Override
   public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source)
   {
      slot = ShuffleBoard.pickSlotFor(target);
      
      if(slot == null)
      {
         slot = new ShuffleBoard.BoardSlot();
         slot.x = target.getX();
         slot.y = target.getY();
      }
      
      Tween slotRandomizer = Tween.to(target, 1, ShuffleBoard.slowDuration).target(slot.x, 
            slot.y);
      
      slotRandomizer.setCallback(new ShuffleProgressListener(this));
      
      // pass through random slots on the way to the final one
      for(int i = 0; i < 7; i++)
      {
         // Waypoints may repeat and may include the final slot; every row is assumed to have as
         // many slots as row 0.
         int randomRow = MathUtils.random(0, ShuffleBoard.slots.length - 1);
         int randomColumn = MathUtils.random(0, ShuffleBoard.slots[0].length - 1);
         
         slotRandomizer.waypoint(ShuffleBoard.slots[randomRow][randomColumn].x, ShuffleBoard.slots[randomRow][randomColumn].y);
      }
      
      slotRandomizer.start(BirdGame.getInstance().stage);
   }
}
