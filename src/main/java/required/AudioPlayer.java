package required;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/** Plays a WAV file from the classpath with Java Sound. */
public class AudioPlayer
{
	private String path;
	
	private Clip clip;
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	/** Takes the WAV at this path on the classpath, e.g. "files/audio/...". */
	public void loadFile(String path)
	{
		this.path = path;
	}
	
	/** Makes the sound ready to play again from the start; opens it on first use. */
	public void reload() throws Exception
	{
		if(clip == null)
		{
			Clip newClip = AudioSystem.getClip();
			newClip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(AudioPlayer.class.getClassLoader().getResourceAsStream(path))));
			clip = newClip;
		}
		clip.stop();
		clip.setFramePosition(0);
	}
	
	public void play()
	{
		if(clip != null) {
			clip.start();
		}
	}
}
