/*
 * Second half of a card's flip-in. When the first tween ends, setState(1) puts the card back on
 * top, a tween on attribute 8 returns to (1, 1) over fastDuration, and ShuffleJitter then moves
 * the card.
 */
package garteto.birds;

import aurelienribon.tweenengine.Tween;
import com.calnoria.android.game.ponygame.BirdGame;

class CardRevealStep implements aurelienribon.tweenengine.TweenCallback
{
   private final ShuffleCard card;
   
   CardRevealStep(ShuffleCard card)
   {
      this.card = card;
   }
   
   @Override
   public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source)
   {
      card.setState(1);
      
      Tween tween = Tween.to(card, 8, ShuffleBoard.fastDuration).target(1.0f, 1.0f);
      
      tween.setCallback(new ShuffleJitter(this, card));
      tween.start(BirdGame.getInstance().stage);
   }
}
