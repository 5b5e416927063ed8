package bd.common.io

import java.io.{InputStream, OutputStream}

/**
 * Content that can be written to a stream or read from one.
 */
trait Streamable {
  def inputStream: InputStream

  def writeTo(out: OutputStream): Unit
}
