/*
 * Defines a table whose row, column and whole-table views are lazy wrappers over one `value(r, c)`
 * accessor plus the row and column counts, so an implementation supplies only `header`, `value`,
 * `rowCount` and `columnCount`. Row iteration walks indices through a look-ahead iterator wrapped
 * with the header, and `filter` builds a new table from the rows that pass. Equality compares
 * header and column contents. The companion builds tables from products, tuples or columns.
 */
package bd.collections.tbl

import bd.collections.json.ExtendedJsonSerializable
import bd.collections.json.ExtendedJson
import bd.common.collection.LookAheadIterator
import java.io.Writer
import bd.collections.primitive.TypeFormat
import scala.collection.immutable.IndexedSeq

/** An in-memory table that may be persisted. */
trait Tbl 
   extends Equals 
      with ExtendedJsonSerializable
{
   /** Header information for this table. */
   def header: Header
  
   /** The contents of this table in column-major order. */
   def columns: IndexedSeq[IndexedSeq[Any]] = new IndexedSeq[IndexedSeq[Any]] {
      // Each call builds a fresh column view; nothing is cached.
      override def apply(ind: Int) = col(ind)
      override def length = columnCount
   }
  
   /**  The contents of this table in row-major order.*/
   def rows: IndexedSeq[Tuple] = new IndexedSeq[Tuple] {
      override def apply(ind: Int) = row(ind)
      override def length = rowCount
   }
  
   /** The value stored in a given row and column position. */
   def value(r: Int, c: Int): Any
  
   /** A given column from this table. */
   def col(ind: Int): IndexedSeq[Any] = new IndexedSeq[Any] {
      // Every access re-reads `value`, so the view reflects the table at read time.
      override def apply(r : Int) = value(r,ind)
      override def length = rowCount
   }
  
   /**
    * A reference to a row in this table.
    * @param ind the 0-based row index
    */
   def row(ind: Int): Tuple = new Tuple {
      override def apply(c: Int) = value(ind,c)
      override def length = columnCount
   }
  
   def columnCount: Int
  
   def rowCount: Int
  
   def length = rowCount

   /** Iterates over the rows. */
   def iterator: TblIterator = {
      // Captured because inside the anonymous iterator `this` would mean the iterator, not the
      // table.
      val t = this
      new TblIterator(header,new LookAheadIterator[Tuple] {
         private var nextInd = 0
         override def getNextValue() = {
            // For a 3-row table this yields rows 0, 1 and 2, then None once `nextInd` reaches 3.
            if(nextInd < t.length) {
                val result = t.row(nextInd)
                nextInd = nextInd + 1
                Some(result)
            }
            else 
               None
         }
      }) 
   }
  
   def filter(cond: Tuple=>Boolean): Tbl = iterator.filter(cond).toTbl
  
   def find(cond: Tuple=>Boolean): Option[Tuple] = iterator.find(cond)
  
   override def canEqual(other: Any): Boolean = other.isInstanceOf[Tbl]

   override def equals(other: Any): Boolean = {
      other match {
         case t: Tbl => 
              // Asking the other side's `canEqual` keeps equality symmetric with subclasses that
              // narrow it.
              t.canEqual(this) && 
              t.header == header && 
              t.columns == columns
         case _ => false
      }
   }
   /**
    * Hashes columns only, which stays consistent with `equals` because equal tables have equal
    * columns.
    */
   override def hashCode = columns.hashCode

   override def toString = toExtendedJson

   override def writeExtendedJson(out: Writer) = ExtendedJson.write(this, out)
}

object Tbl {
   def apply(
      headerProd: Product, 
      elems: Seq[Product]): Tbl =
   {
      val headerEntries = 
         // Each header element must be a pair like ("id", fmt) of String and TypeFormat; anything
         // else throws IllegalArgumentException.
         for (x <- headerProd.productIterator.toIndexedSeq) yield x match {
            case t2: (_,_) =>
               t2 match {
                  // The pattern checks the component types at runtime, but the tuple's static type
                  // is still unknown, hence the cast.
                  case t @ (_: String, _: TypeFormat) => t.asInstanceOf[(String, TypeFormat)]
                  case x => throw new IllegalArgumentException("Expected an instance of (String,TypeFormat) but found " + x)
               }
            case x => throw new IllegalArgumentException("Expected an instance of (String,TypeFormat) but found " + x)
         }
         
      val header = Header(headerEntries:_*) 
      apply(header, elems)
   }
   
   def apply(
      header: Header, 
      elems: Seq[Product]): Tbl = 
   {
       val tb = new TblBuilder(header)
       elems.foreach { p =>
          tb.add(Tuple.fromProduct(p))
       }
       tb.extract()
   }
   
   def createFromRows(
      header: IndexedSeq[(String,TypeFormat)], 
      values: IndexedSeq[Tuple]): Tbl = 
   {
       val tb = new TblBuilder(Header(header:_*))
       for(t <- values)
         tb.add(t)
       tb.extract()
   }
    
    
   def createFromCols( 
      header: Header, 
      cols: IndexedSeq[IndexedSeq[Any]]): Tbl =
   {
      // The columns go straight to ColumnBasedTable, with no builder involved.
      new ColumnBasedTable(header,cols)
   }
}
