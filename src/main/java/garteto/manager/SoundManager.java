package garteto.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import java.util.HashMap;

/**
 * The game's music and sounds, by id: the file is assets/snd/&lt;id&gt;.ogg. An id taken with
 * getMusic is a music track (streamed, looping); any other id is a short sound, loaded once.
 * Music plays only while AppPreferences.musicOn is set, sounds only while soundOn is set.
 */
public class SoundManager {
	private static SoundManager instance;
	public boolean soundOn = true;
	private final HashMap<String, Music> musics = new HashMap<String, Music>();
	private final HashMap<String, Sound> sounds = new HashMap<String, Sound>();

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public Music getMusic(String id) {
		Music music = musics.get(id);
		if (music == null) {
			music = Gdx.audio.newMusic(Gdx.files.internal("snd/" + id + ".ogg"));
			musics.put(id, music);
		}
		return music;
	}

	/** the game's main track, started on the loading screen */
	public void playMusic() {
		getMusic("normalsoundtrack");
		playSound("normalsoundtrack", true);
	}

	/**
	 * A music track is started (looping) when on is set and paused otherwise; a sound plays once,
	 * whatever on says.
	 */
	public void playSound(String id, boolean on) {
		Music music = musics.get(id);
		if (music != null) {
			music.setLooping(true);
			if (on && AppPreferences.getInstance().musicOn) {
				music.play();
			} else {
				music.pause();
			}
		} else if (soundOn) {
			Sound sound = sounds.get(id);
			if (sound == null) {
				sound = Gdx.audio.newSound(Gdx.files.internal("snd/" + id + ".ogg"));
				sounds.put(id, sound);
			}
			sound.play();
		}
	}

	public void playSound(String id) {
		playSound(id, false);
	}

	/** stops a track that is being replaced; one that is not among these tracks is disposed */
	public void release(Music music) {
		music.stop();
		if (!musics.containsValue(music)) {
			music.dispose();
		}
	}

	/** the sound of a pony speaking */
	public String getCurrent() {
		return "speak";
	}

	public String getRandomTouchSound() {
		return "touch" + MathUtils.random(1, 2);
	}
}
