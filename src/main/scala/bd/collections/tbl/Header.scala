/*
 * Describes a table's columns as two parallel sequences, names and data types, kept aligned by
 * position. Prepending, appending and concatenating change both sequences together and return a
 * new Header, and equality compares both sequences.
 */
package bd.collections.tbl

import bd.collections.primitive.{TableFormat, TypeFormat}

import scala.collection.immutable.IndexedSeq

class Header(val names: IndexedSeq[String], val dataTypes: IndexedSeq[TypeFormat]) extends Equals {
  def size: Int = names.size
  def name(ind: Int): String = names(ind)
  def dataType(ind: Int): TypeFormat = dataTypes(ind)
  def format: TableFormat = new TableFormat()
  /**
   * Pairs each name with its type by position; if the sequences differ in length, zip drops the
   * extra entries.
   */
  def namesAndTypes: IndexedSeq[(String, TypeFormat)] = names.zip(dataTypes)

  def +: (x: (String, TypeFormat)): Header = new Header(x._1 +: names, x._2 +: dataTypes)
  def :+ (x: (String, TypeFormat)): Header = new Header(names :+ x._1, dataTypes :+ x._2)

  def ++ (h: Header): Header = new Header(names ++ h.names, dataTypes ++ h.dataTypes)

  override def equals(other: Any): Boolean = other match {
    case that: Header =>
      (that canEqual this) &&
        names == that.names &&
        dataTypes == that.dataTypes
    case _ => false
  }

  def canEqual(other: Any): Boolean = other.isInstanceOf[Header]

  /**
   * XORs the hashes of both sequences, so headers that are equal by equals also share a hash code.
   */
  override def hashCode(): Int = {
    names.hashCode() ^ dataTypes.hashCode()
  }

  override def toString: String = namesAndTypes.mkString("Header[", ", ", "]")
}

object Header {
  def create(names: IndexedSeq[String], types: IndexedSeq[TypeFormat]): Header = new Header(names, types)
  /**
   * Splits the pairs into the two aligned sequences the constructor expects.
   */
  def create(entries: Seq[(String, TypeFormat)]) = {
    val (names, types) = entries.toIndexedSeq.unzip
    new Header(names, types)
  }

  def apply(entries: (String, TypeFormat)*) = {
    val (names, types) = entries.toIndexedSeq.unzip
    new Header(names, types)
  }
}
