/*
 * Static state and helpers for a card-shuffle board shown over the game stage. start adds one
 * shared ShuffleScreen to a stage and opens it, and stop closes it. The board geometry, per-room
 * cards and prices, and the animation timings live in static fields that this package's tween
 * callbacks read and update. Cells are numbered from 1, row by row, and freeCells keeps the
 * numbers not yet used so that each shuffled card lands on a different slot. Revealed cards are
 * turned into rewards here, and a creature card buys the creature and animates it onto the panel.
 */
package garteto.birds;

import android.util.Log;
import android.util.SparseArray;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.List;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.PonyActor;
import garteto.api.ApiClient;
import garteto.stage.GameStage;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.manager.ShopCatalog;
import garteto.model.AvatarItem;
import garteto.model.Bird;
import garteto.model.CardData;
import garteto.model.Room;
import garteto.util.CacheKeys;
import garteto.util.CountdownTimer;
import garteto.util.ScreenInfo;

public class ShuffleBoard
{
   /**
    * Created lazily by start and kept after stop, so a later start reuses the same screen;
    * shownCount is reset to 0 only when the screen is first created.
    */
   public static ShuffleScreen instance;
   public static int rows;
   public static int columns;
   /**
    * start does nothing until this is set; resetBoard clears it.
    */
   public static boolean enabled = false;
   /**
    * True between start and stop, which stops either call from running twice.
    */
   private static boolean active = false;
   
   /**
    * Keyed by room id: isUnlocked looks rooms up with the keys of revealedCards, which unlock
    * stores by roomId.
    */
   public static SparseArray<Room> rooms = new SparseArray<Room>();
   /**
    * Maps a room id to a SparseArray of prices keyed as getCardPrice computes.
    */
   public static SparseArray roomPrices = new SparseArray();
   /** the card ids revealed in each room (by room id), recorded by unlock */
   static SparseArray revealedCards = new SparseArray();
   
   /**
    * Indexed [row][column]. pickSlotFor reads it that way, and ShuffleJitter takes the length of
    * row 0 as the column count.
    */
   public static BoardSlot[][] slots; 
   public static ShuffleCard[][] cards;
   
   static CountdownTimer countdown;
   
   /**
    * ShuffleProgressListener waits for rows * columns - shownCount finished moves, and
    * getCardPrice keys prices on shownCount + 1.
    */
   static int shownCount = 0;
   
   /**
    * Holds the 1-based cell numbers not yet handed out; fillFreeCells sets the range and
    * pickRandomCell removes each number it returns.
    */
   private static List freeCells = new ArrayList();
   
   /**
    * Durations of each half of a card flip and of a card's whole shuffle path, in the tween
    * engine's time units.
    */
   static float fastDuration = 0.15f;
   static float slowDuration = 1.15f;
   
   /**
    * Raised by one each time a card finishes its shuffle path; see ShuffleProgressListener.
    */
   static int flipCount = 0;
   
   /**
    * Multiplies the bought creature's base scale for its reveal animation.
    */
   static float scaleFactor = 1.7f;
   
   public static boolean isActive()
   {
      return active;
   }
   
   /**
    * Runs only when enabled is set and the board is not already active; the screen is added to the
    * stage root before open is called.
    */
   public static void start(Stage board)
   {
      if(enabled && !active)
      {
         if(instance == null)
         {
            shownCount = 0;
            
            instance = new ShuffleScreen();
         }
         
         active = true;
         
         board.getRoot().addActor(instance);
         
         instance.open();
      }
   }
   
   /**
    * Clears active and closes the screen, but keeps instance for a later start.
    */
   public static void stop()
   {
      if(active)
      {
         active = false;
         
         instance.close();
      }
   }
   
   /**
    * Shows the player's extraCurrency as text; before the first start there is no screen and
    * nothing happens.
    */
   public static void updateCounterLabel()
   {
      if(instance != null)
      {
         instance.currencyLabel.setText(String.valueOf(Session.getInstance().player.extraCurrency));
      }
   }
   
   // 1-based cell index, -1 for negative coordinates
   public static int toIndex(int sequenceIndex, int initialSequenceIndex)
   {
      if(sequenceIndex < 0 || initialSequenceIndex < 0) return -1;
      
      // Row-major numbering: with columns 4, row 1 column 2 gives 4 * 1 + 2 + 1 = 7.
      int ret = columns * sequenceIndex + initialSequenceIndex + 1;
      
      return ret;
   }
   
   /**
    * Inverse of toIndex for the row, with 0 giving -1. With columns 4, index 7 gives 7 / 4 = 1
    * with remainder 3, so row 1. Index 8 gives 8 / 4 = 2 but remainder 0, so it drops back to row
    * 1 as the last cell of that row.
    */
   public static int indexToRow(int index)
   {
      if(index == 0) return -1;
      
      int mod = index % columns;
      
      int ret = index / columns;
      if(mod == 0) ret--; 
      
      return ret;
   }
   
   /**
    * With columns 4, index 7 gives 7 % 4 - 1 = 2. Index 8 has remainder 0 and maps to the last
    * column, 3, which matches toIndex(1, 3) = 8.
    */
   public static int indexToColumn(int index)
   {
      if(index == 0) return -1;
      
      int column = index % columns;
      
      if(column == 0) column = columns - 1;
      else column--;
      
      return column;
   }
   
   /**
    * Replaces the pool with every number from initialSlotIndex to lastSlotIndex inclusive; if the
    * first is greater than the last, the pool is left empty.
    */
   public static void fillFreeCells(int initialSlotIndex, int lastSlotIndex)
   {
      freeCells.clear();
      for(int i = initialSlotIndex; i <= lastSlotIndex; i++)
      {
         freeCells.add(i);
      }
   }
   
   /**
    * Draws a cell uniformly from freeCells without replacement and returns x as the column and y
    * as the row, or null once the pool is empty. MathUtils.random includes both ends, hence the
    * size - 1.
    */
   public static BoardSlot pickRandomCell()
   {
      BoardSlot selectedCell = new BoardSlot();
      
      if(freeCells.size() < 1)
      {
         selectedCell = null;
      }
      else if(freeCells.size() == 1)
      {
         selectedCell.x = indexToColumn((Integer)freeCells.get(0));
         selectedCell.y = indexToRow((Integer)freeCells.get(0));
         freeCells.remove(0);
      }
      else if(freeCells.size() > 1)
      {
         int index = MathUtils.random(0, freeCells.size() - 1);
         selectedCell.x = indexToColumn((Integer)freeCells.get(index));
         selectedCell.y = indexToRow((Integer)freeCells.get(index));
         
         freeCells.remove(index);
      }
            
      return selectedCell;
   }
   
   /**
    * First half of a flip: builds a tween on attribute 8 to (0, 1) over fastDuration and returns
    * it unstarted, with CardRevealStep running when it ends.
    */
   public static Tween flipInAnimation(ShuffleCard target)
   {
      Tween ret = Tween.to(target, 8, fastDuration).target(0.0f, 1.0f);
      
      ret.setCallback(new CardRevealStep(target));
      
      return ret;
   }
   
   /**
    * Returned unstarted. FlashCallback runs when it ends.
    */
   public static Tween flipOutAnimation(ShuffleCard target)
   {
      // Built the same way as flipInAnimation; only the callback at its end differs.
      Tween ret = Tween.to(target, 8, fastDuration).target(0.0f, 1.0f);
      
      ret.setCallback(new FlashCallback(target));
      
      return ret;
   }
   
   /**
    * target is not read. The next random free cell is mapped to its BoardSlot through
    * slots[row][column], or null is returned when no cell is left. The pool must hold numbers from
    * 1 to rows * columns, or the lookup goes outside the array.
    */
   public static BoardSlot pickSlotFor(ShuffleCard target)
   {
      BoardSlot ret;
      
      BoardSlot randomSlot = pickRandomCell();
      
      if(randomSlot == null) ret = null;
      else ret = slots[(int)randomSlot.y][(int)randomSlot.x];
      
      return ret;
   }
   
   /**
    * Sets the screen's own active flag, not ShuffleBoard.active, and does nothing before the first
    * start.
    */
   public static void setBoardEnabled(boolean state)
   {
      if(instance != null) instance.active = state;
   }
   
   public static void loadRooms(int level, int round)
   {
      // RoomsResponseListener receives the reply for the given level and round.
      ApiClient.loadShuffleCards(level, round, new RoomsResponseListener());
   }
   
   public static void resetBoard()
   {
      // start is disabled at once, before the server reset replies to EmptyResponseListener.
      enabled = false;
      
      ApiClient.resetShuffle(ScreenInfo.appId, ScreenInfo.appKey, new EmptyResponseListener());
   }
   
   /**
    * Key is shownCount + 1, plus 1 more when forward. With shownCount 2 that gives 3, or 4
    * forward. A roomId missing from roomPrices throws NullPointerException.
    */
   public static Integer getCardPrice(int roomId, boolean forward)
   {
      int key = shownCount + 1;
      
      if(forward) key += 1;
      
      SparseArray prices = (SparseArray)roomPrices.get(roomId);
       
      return (Integer)prices.get(key);
   }
   
   /**
    * Routes a card by its type string. coin, feather and extra_currency go to RewardTracker under
    * codes 22, 23 and 24 with the card's value, and extra_currency also refreshes the currency
    * label. Any other type does nothing.
    */
   public static void applyReward(CardData card)
   {
		if (card.type.equals("coin")) {
		    RewardTracker.getInstance().applyReward(22, Integer.valueOf(card.value), false);
		} else if (card.type.equals("feather")) {
			RewardTracker.getInstance().applyReward(23, Integer.valueOf(card.value), false);
		} else if (card.type.equals("extra_currency")) {
			RewardTracker.getInstance().applyReward(24, Integer.valueOf(card.value), false);
			updateCounterLabel();
		} else if (card.type.equals("creature")) {
		    // A creature card needs instance to exist. typeIndex 0 picks a name from
		    // randomMaleName and 1 from randomFemaleName, and both the name and typeIndex go to
		    // buyCreature with the card's value as the creature id. ShuffleCreatureReveal is
		    // handed to BirdBuyResponseListener.
		    instance.deckGroup.remove();
		    ShuffleCreatureReveal callback = new ShuffleCreatureReveal();
		    int typeIndex = MathUtils.random(0, 1);
		    String type;
		    if (typeIndex == 0) type = CacheKeys.randomMaleName();
		    else type = CacheKeys.randomFemaleName();
		    
		    ApiClient.buyCreature(Session.getInstance().player.userId, String.valueOf(card.value), type, typeIndex, 2, ScreenInfo.appId, ScreenInfo.appKey, "1", new BirdBuyResponseListener(callback));
		}
   }
   
   public static boolean isCreatureLocked(int id)
   {
      // Locked means creatureCounts has no entry for id, or an entry of 0.
      Integer check = (Integer)Session.getInstance().player.creatureCounts.get(id);
      
      return check == null || check == 0;
   }
   
   /**
    * Records that the card cardId of room roomId was revealed.
    */
   public static void unlock(int cardId, int roomId)
   {
      ArrayList room = (ArrayList)revealedCards.get(roomId);
      // The list for a room is created on first use, and a repeated card id is appended again.
      if(room == null)
      {
         room = new ArrayList();
         revealedCards.put(roomId, room);
      }
      room.add(cardId);
   }
   
   /**
    * A creature can still be won (or bought once its room has expired) while the player has none
    * of it and no creature card holding it has been revealed in this run of the game.
    */
   public static boolean isUnlocked(int creatureId)
   {
      if(!isCreatureLocked(creatureId)) return false;
      
      for(int i = 0; i < revealedCards.size(); i++)
      {
         Room room = rooms.get(revealedCards.keyAt(i));
         ArrayList cardIds = (ArrayList)revealedCards.valueAt(i);
         for(int j = 0; j < cardIds.size(); j++)
         {
            // Each recorded card id is looked up in its room's cards, so every room id in
            // revealedCards must also be present in rooms.
            CardData card = (CardData)room.cards.get((Integer)cardIds.get(j));
            if(card.type.equals("creature") && card.value == creatureId) return false;
         }
      }
      return true;
   }
   
   /**
    * Reads only the first three entries of rooms by position, so it needs at least three.
    * True only when creature rewards are enabled and one of those next cards holds a locked
    * creature.
    */
   public static boolean allRevealedAndHasBird()
   {
      boolean creatureLocked = false;
      
      for(int i = 0; i < 3; i++)
      {
         Room room = rooms.valueAt(i);
         // room.cardKey selects each room's next card; the loop stops at the first such card whose
         // value is a locked creature id.
         CardData nextCard = (CardData)room.cards.get(room.cardKey);
         
         if(isCreatureLocked(nextCard.value))
         {
            creatureLocked = true;
            break;
         }
      }
      
      return Session.getInstance().player.config.creatureRewardsEnabled && creatureLocked;
   }
   
   /**
    * A board cell's screen position. When pickRandomCell returns one, x holds the column and y the
    * row instead.
    */
   static class BoardSlot
   {
      float x;
      float y;
      
      boolean selected = false;
   }
   
   /**
    * When fired, makes its card touchable; ShuffleProgressListener pushes one for each uncollected
    * card once every shuffle move has ended.
    */
   static class CardEnabler implements aurelienribon.tweenengine.TweenCallback
   {
	   ShuffleCard card;
	   
	   public CardEnabler(ShuffleCard card) {
		   this.card = card;
	   }
	   
	    @Override
	    public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source)
	    {
	    	card.setTouchable(Touchable.enabled);
	    }
   }
   
   /**
    * Both add runnables call it with the birdId of the bird just added to the player.
    */
   public interface CreatureCallback { void onCreatureChosen(String callbackData); }
   
   static class ShuffleCreatureReveal implements CreatureCallback
   {
	   ShuffleScreen owner;
	   
	   /**
	    * Binds to the screen present at construction, so applyReward must run after start has
	    * created it.
	    */
	   public ShuffleCreatureReveal() {
		   owner = ShuffleBoard.instance;
	   }
	   
	   @Override
	   public void onCreatureChosen(String creatureData) {
		   owner.deckGroup.remove();
		   AvatarItem data = ShopCatalog.getInstance().getItem(creatureData);
		   
		   // The creature is rebuilt from the shop item for the received id, and its Bird supplies
		   // the base scale for the grow tween.
		   PonyActor pony = new PonyActor(data);
		   Bird pClone = pony.getPony();
		   // The skeleton is reset and zeroed so the creature draws at the actor's position, which
		   // is the centre of the creature card's cell on the panel.
		   pony.skeleton.resetPose();
		   Vector2 cell = owner.deckGroup.localToParentCoordinates(new Vector2(owner.creatureCard.getX() + owner.creatureCard.getWidth() / 2, owner.creatureCard.getY() + owner.creatureCard.getHeight() / 2));
		   pony.setX(cell.x);
		   pony.setY(cell.y);
		   pony.skeleton.setX(0);
		   pony.skeleton.setY(0);
		   // The panel is cleared first and refilled in this order so the close button draws above
		   // the creature and the room's status label.
		   owner.panel.clear();
		   owner.panel.addActor(pony);
		   for (ShuffleScreen.CardSlot slot : owner.slots)
		   {
			   // Only the status label of the slot whose roomId equals the screen's level is added
			   // back.
			   if (slot.slotData.roomId == owner.level) owner.panel.addActor(slot.statusLabel);
		   }
		   owner.panel.addActor(owner.closeButton);
		   
		   Log.d("index", "??????????????????????????????? ");
	    
		   // Both tweens run for 3 seconds. One targets the panel's horizontal centre 135 units
		   // below its middle. The other targets the creature's scale times scaleFactor (1.7) on
		   // both axes, then runs GlowAddAnimation.
		   Tween.to(pony, 1, 3f).target(owner.panel.getWidth() / 2, owner.panel.getHeight() / 2f - 135).start(BirdGame.getInstance().stage);
		   Tween.to(pony, 8, 3f).target(pClone.scale * scaleFactor, pClone.scale * scaleFactor).setCallback(new GlowAddAnimation(this, pony)).start(BirdGame.getInstance().stage);
		   
		   // The shuffle group stays on the stage only while creature rewards are enabled and one
		   // of the first three rooms' next cards holds a locked creature.
		   if(GameStage.instance.shuffleGroup != null && !ShuffleBoard.allRevealedAndHasBird()) GameStage.instance.shuffleGroup.remove();
		   
		   // Turns the board back on, as setBoardEnabled(true) would.
		   ShuffleBoard.instance.active = true;
		   
	   }
   }
}
