package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Runs after the flip-in. It turns the card face down, though setState returns early for a card
 * without content. It then runs another fastDuration tween before ShuffleJitter moves the card.
 */
class CardRevealStep implements garteto.a.j
{
   private final ShuffleCard card;
   
   CardRevealStep(ShuffleCard card)
   {
      this.card = card;
   }
   
   @Override
   public void a(int eventType, garteto.a.a source)
   {
      card.setState(1);
      
      garteto.a.f tween = garteto.a.f.a(card, 8, ShuffleBoard.fastDuration).a(1.0f, 1.0f);
      
      tween.a(new ShuffleJitter(this, card));
      tween.a(BirdGame.getInstance().stage);
   }
}
