package garteto.stage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;
import com.calnoria.android.game.ponygame.BirdGame;

import java.nio.ByteBuffer;

import garteto.actors.Button2;
import garteto.util.CountdownTimer;

/**
 * The photo button: the next frame, once drawn, is read back into BirdGame.screenshot (from a
 * timer, since updateables run after the screen renders), then shared from the UI thread.
 */
class FotoClickListener implements Button2.ButtonListener, CountdownTimer.TickListener, Runnable {
    final GameStage stage;

    FotoClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().addUpdateable(new CountdownTimer(0.0F, this));
    }

    @Override
    public void onTick(CountdownTimer timer) {
        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();
        // RGBA rows, flipped so the top row comes first, as ARGB_8888 bitmaps hold their pixels.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shot.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        BirdGame.getInstance().screenshot = shot;
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        String uri = MediaStore.Images.Media.insertImage(BirdGame.getInstance().mainActivity.getContentResolver(), BirdGame.getInstance().screenshot, "cage", null);
        if (uri != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            BirdGame.getInstance().mainActivity.startActivity(Intent.createChooser(share, null));
        }
    }
}
