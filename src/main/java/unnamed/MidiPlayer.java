/*
 * Wraps one MIDP media Player that plays a MIDI resource from the classpath. If creating the
 * player fails, the field stays null and play, stop and halt do nothing.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer
{

	public MidiPlayer(String m_id, boolean isl)
	{
		looping = true;
		try
		{
			// A loop count of -1 repeats the sound until it is stopped.
			midiPlayer = Manager.createPlayer(getClass().getResourceAsStream(m_id), "audio/midi");
			if(looping)
				midiPlayer.setLoopCount(-1);
			midiPlayer.stop();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void play()
	{
		// A running player is left alone. Otherwise it starts and rewinds to time 0.
		if(midiPlayer != null && midiPlayer.getState() != Player.STARTED)
			try
			{
				midiPlayer.start();
				midiPlayer.setMediaTime(0L);
			}
			catch(MediaException me)
			{
				me.printStackTrace();
			}
	}

	public final void stop()
	{
		if(midiPlayer != null)
		try
		{
			midiPlayer.stop();
		}
		catch(MediaException me)
		{
			me.printStackTrace();
		}
	}

	public final void halt()
	{
		if(midiPlayer != null)
		try
		{
			// Does the same as stop.
			midiPlayer.stop();
		}
		catch(MediaException me)
		{
			me.printStackTrace();
		}
	}

	private Player midiPlayer;
	private boolean looping;
}
