/*
 * Lets the tween engine read and write an actor's position, rotation, scale or colour channels,
 * picked by tween type. getValues fills the array and returns how many slots it used, for example
 * 2 for type 1 (x, y). setValues writes back the same slots for the same type.
 */
package garteto.scene;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween types of every actor: 1 = x,y; 2 = rotation; 4 = alpha; 5 = r,g,b; 7 = y; 8 = scaleX,scaleY.
 */
public class ActorAccessor implements TweenAccessor<Actor> {
    @Override
    public int getValues(Actor actor, int type, float[] values) {
        // The Color from getColor is the actor's own object, so changing its fields changes the
        // actor's tint directly.
        Color color = actor.getColor();
        switch (type) {
            case 1: values[0] = actor.getX(); values[1] = actor.getY(); return 2;
            case 2: values[0] = actor.getRotation(); return 1;
            case 4: values[0] = color.a; return 1;
            case 5: values[0] = color.r; values[1] = color.g; values[2] = color.b; return 3;
            case 7: values[0] = actor.getY(); return 1;
            case 8: values[0] = actor.getScaleX(); values[1] = actor.getScaleY(); return 2;
            // Unknown types return -1 here, and setValues leaves the actor unchanged for them.
            default: return -1;
        }
    }

    @Override
    public void setValues(Actor actor, int type, float[] values) {
        Color color = actor.getColor();
        switch (type) {
            case 1: actor.setPosition(values[0], values[1]); break;
            case 2: actor.setRotation(values[0]); break;
            case 4: color.a = values[0]; break;
            case 5: color.r = values[0]; color.g = values[1]; color.b = values[2]; break;
            case 7: actor.setY(values[0]); break;
            case 8: actor.setScale(values[0], values[1]); break;
        }
    }
}
