/*
 * A board card drawn as a scene2d Group whose children are swapped to show one of three looks. The
 * constructor sizes the card, centres its origin and a RotatingImage glow on it, and shows only
 * the back. setContent supplies the name image and label. setState then picks the back, the face,
 * or the glowing face, and keeps faceUp and revealed in step with that choice.
 */
package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.model.CardData;

public class ShuffleCard extends Group
{
   private Image cardNameImage;
   private Label cardNameLabel;   
   /**
    * faceUp is true only for the plain face (state 0); revealed is true only for the glowing face.
    */
   boolean faceUp;
   boolean revealed; 
   ShuffleScreen.CardSlot shuffleCallback;
   /**
    * The shuffle listeners read its collected flag for every card, so it must be set before a
    * shuffle.
    */
   CardData creatureData;
   private Image glowImage;
   
   private Image cardBackImage;
   private Image cardFaceImage;
   
   public ShuffleCard(int cardWidth, int cardHeight)
   {
      setSize(cardWidth, cardHeight);
      
      setOrigin(getWidth() / 2, getHeight() / 2);
      
      glowImage = new RotatingImage(this, BirdGame.getInstance().skin, "shuffle/glow");
      glowImage.setOrigin(glowImage.getWidth()/2, glowImage.getHeight() / 2);
      // Centres the glow even when it is larger than the card: a 200-wide glow on a 100-wide card
      // goes at x = -100 + 50 = -50.
      glowImage.setX(-glowImage.getWidth() / 2 + getWidth() / 2);
      glowImage.setY(-glowImage.getHeight() / 2 + getHeight() / 2);
      
      cardBackImage = new Image(BirdGame.getInstance().skin.getDrawable("shuffle/cardBack"));
      cardFaceImage = new Image(BirdGame.getInstance().skin.getDrawable("shuffle/cardFace"));
      
      cardFaceImage.setSize(cardWidth, cardHeight);
      cardBackImage.setSize(cardWidth, cardHeight);
      
      // Only the back starts on the card; the face, name and glow are added by setState.
      this.addActor(cardBackImage);
      
      revealed = false;
   }
   
   public Image getCardBack()
   {
      return cardBackImage;
   }
   
   public void setContent(Image cardName, Label cardLabel, boolean isBird)
   {
      // If either argument is null, the card keeps no content and setState stays a no-op.
      if(cardName != null && cardLabel != null)
      {
         this.cardNameImage = cardName;
         this.cardNameLabel = cardLabel;
         
         cardNameLabel.setTouchable(Touchable.disabled);
         
         // Only creature cards are centred here. The label is placed so that its top sits on the
         // card's centre line, just under the centred name image.
         if(isBird)
         {
            cardNameImage.setX(getWidth() / 2 - cardName.getWidth() / 2);
            cardNameImage.setY(getHeight() / 2 - cardName.getHeight() / 2);
            cardNameLabel.setX(getWidth() / 2 - cardLabel.getWidth() / 2);
            cardNameLabel.setY(getHeight() / 2 - cardLabel.getHeight());
         }
      }
   }
   
   public void setState(int state)
   {
      // trying to access a card which has not been enabled
      if(cardNameImage == null || cardNameLabel == null) return;
      
      if(state == 0) // cardFace
      {
         cardBackImage.remove();
         glowImage.remove();
         
         addActor(cardFaceImage);
         addActor(cardNameImage);
         addActor(cardNameLabel);
         
         faceUp = true;
         revealed = false;
      }
      else if(state == 1) // cardBack
      {
         glowImage.remove();
         cardFaceImage.remove();
         cardNameImage.remove();
         cardNameLabel.remove();
         
         addActor(cardBackImage);
         
         faceUp = false;
         revealed = false;
      }
      else // glowed card
      {
         cardBackImage.remove();
         
         addActor(glowImage);
         addActor(cardFaceImage);
         addActor(cardNameImage);
         addActor(cardNameLabel);
         
         faceUp = false;
         revealed = true;
      }
   }
}
