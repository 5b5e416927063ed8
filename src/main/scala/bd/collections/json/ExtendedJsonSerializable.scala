package bd.collections.json

import java.io._

/**
 * Objects that implement this trait can override the
 * writeExtendedJson method to provide more efficient serialization
 * than calling toExtendedJson to build a string and then writing the
 * string to the writer.
 */
trait ExtendedJsonSerializable {
  /**
   * Each default calls the other, so implementers must override one, or calls recurse until the
   * stack overflows.
   */
  def toExtendedJson: String = {
    val out = new StringWriter();
    writeExtendedJson(out);
    out.toString();
  }

  def writeExtendedJson(out: Writer): Unit = 
    out.write(toExtendedJson);
}
