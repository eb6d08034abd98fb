package garteto.stage;

import java.util.ArrayList;

import garteto.actors.PonyActor;
import garteto.manager.Session;
import garteto.model.Bird;
import garteto.model.ServerConfig;
import garteto.util.CountdownTimer;

/**
 * Every 5 s: the birds' needs. Hunger and happiness fall by the config's hunger_speed and
 * happy_speed per second (eating and petting raise them again), a music bird in the cage makes up
 * the happiness the others lose, the birds refresh their state, and the HUD bars show the cage's
 * average hunger and happiness as shares of the maximum.
 */
class FeedTimerTask implements CountdownTimer.TickListener {
    final GameStage stage;

    FeedTimerTask(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onTick(CountdownTimer timer) {
        ArrayList birds = this.stage.getBirds();
        if (birds.isEmpty()) {
            return;
        }
        ServerConfig config = Session.getInstance().player.config;
        float hungerSum = 0.0F;
        float happySum = 0.0F;
        for (int i = 0; i < birds.size(); ++i) {
            Bird bird = ((PonyActor) birds.get(i)).pony;
            bird.hunger = Math.max(0.0F, bird.hunger - config.hungerSpeed * timer.duration);
            bird.happiness = Math.max(0.0F, bird.happiness - config.happySpeed * timer.duration);
        }
        if (this.stage.hasMusicBird()) {
            this.stage.feedBirds(config.happySpeed * timer.duration);
        }
        this.stage.updateBirdStates();
        for (int i = 0; i < birds.size(); ++i) {
            Bird bird = ((PonyActor) birds.get(i)).pony;
            hungerSum += bird.hunger / bird.maxStat;
            happySum += bird.happiness / bird.maxStat;
        }
        this.stage.animateHungerBar(hungerSum / birds.size());
        this.stage.animateHungerHappy(happySum / birds.size());
    }
}
