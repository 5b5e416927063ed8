package bd.collections.genome

import bd.collections.primitive.{FloatFormat, IntFormat, StringFormat, TypeFormat}
import bd.collections.tbl.{TblBuilder, Header, Tuple}
import scala.collection.mutable.HashMap
import java.util.Comparator

/**
 * A class to incrementally add data to this GenomeData collection.
 */
class GenomeDataBuilder(
        /**
          * The header to use for this collection.
          */
        val header: Header) {
    
    /**
     * The table builder for each chromosome.
     */
    private val entries = new HashMap[String, TblBuilder]()
    
    /**
     * Adds a new tuple to this GenomeData collection.
     */
    def add(chrom: String, t: Tuple): Unit = {
        // A chromosome's table builder is created on its first tuple, sharing this builder's
        // header.
        val builder = entries.get(chrom) getOrElse { val b = new TblBuilder(header); entries(chrom) = b; b }
        builder.add(t)
    }
    
    /**
     * extracts the accumulated data into a GenomeData object.
     */
    def extract: GenomeData = {
        // Rows are ordered by integer column 0, then column 1, so the header must start with two
        // int columns. (100,200) < (100,300) < (150,120).
        val intervalSort = new Comparator[Tuple]() {
            def compare(t1: Tuple, t2: Tuple): Int = {
                 val result = comp(t1.i(0), t2.i(0))
                 if (result != 0) result
                 else comp(t1.i(1), t2.i(1))
            }

            // Explicit comparison avoids the overflow that subtracting large ints could cause.
            private def comp(i1: Int, i2: Int): Int = { if (i1 < i2) -1 else if (i1 > i2) 1 else 0 }
        }
        
        // Each chromosome is sorted on its own; there is no ordering across chromosomes.
        new GenomeData(header, entries.map(kv => (kv._1, kv._2.extractSorted(intervalSort))).toMap)
    }
    
    /**
     * Extracts the tables, but does not sort them.
     */
    def extractUnsorted: GenomeData = {
        // No sort is applied here.
        new GenomeData(header, entries.map(kv => (kv._1, kv._2.extract)).toMap)
    }
}

/**
 * These are defs, so each call builds a new header or builder.
 */
object GenomeDataBuilder {
    // a header representing a unary position
    final def singlePositionHeader = Header(("position", new IntFormat))
    
    // a header represent a start and end position
    final def standardPositionHeader =  Header(("start", new IntFormat), ("end", new IntFormat))
    
    // a header containing start, end, and some extra value
    final def header(title: String, form: TypeFormat) = standardPositionHeader :+ (title, form)
    
    // a genome data builder suitable for storing values and their positions
    final def floatValuesBuilder = new GenomeDataBuilder(header("value", new FloatFormat))
    
    // a genome data builder suitable for storing values and their positions
    final def intValuesBuilder = new GenomeDataBuilder(header("value", new IntFormat))

    // a genome data builder suitable for storing values and their positions
    final def stringValuesBuilder = new GenomeDataBuilder(header("value", new StringFormat))

}
