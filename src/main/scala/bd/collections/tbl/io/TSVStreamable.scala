package bd.collections.tbl.io

import java.io.{InputStream, OutputStream, OutputStreamWriter}

import bd.collections.tbl.TblIterator
import bd.common.io.Streamable

/**
  * A [[TblIterator]] that is [[Streamable]] as a Tabbed Separated Value (TSV) document.
  *
  * @param   tbl   The [[TblIterator]] to be [[Streamable]].
  */
class TSVStreamable(tbl: TblIterator) extends Streamable {

  /**
    * Returns an [[InputStream]] for the underlying [[TblIterator]].
    */
  def inputStream: InputStream = TabbedTblIO.toInputStream(tbl)

  /**
    * Writes to the given [[OutputStream]].
    *
    * @param   out   The [[OutputStream]] to write to.
    */
  override def writeTo(out: OutputStream) = {
    // No charset given, so the platform default encoding applies.
    val w = new OutputStreamWriter(out)
    TabbedTblIO.write(tbl, w)
    // Flush instead of close: the writer buffers characters, and closing it would also close the
    // caller's stream.
    w.flush()
  }
}
