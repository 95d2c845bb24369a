package protocol;

/** A message parsed from a datagram of a stream channel. */
public abstract class Message {
}
