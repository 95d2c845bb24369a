package app.video.decode;

/** The decoder that FecVideoReceiver feeds with whole frames. */
public interface VideoOutput {
}
