package bd.collections.genome

import bd.collections.primitive.{IntFormat, StringFormat}
import bd.collections.tbl.{SubTuple, Tbl, TblIterator, Header, Tuple}
import java.util.{Map => JMap}
import scala.collection.JavaConversions._

/**
 *  A GenomeData collection object. It implements a chromosome map of tables. Within
 *  each table, data is represented as Tuples. Importantly, tuples of the same table
 *  do not necessarily have the same length (but always share the exact same format).
 *
 *  This is essentially equivelent to a single table, but has its data partitioned
 *  by chromosome. To create a new GenomeData collection, see the GenomeDataBuilder.
 */
class GenomeData(
    /**
     * The common header for all tables in the genome collection.
     */
    val header: Header, 
    /**
     * The table for each chromosome.
     */
    val chroms: Map[String, Tbl]) {
    
    /**
     *  The total number of features in this dataset.
     */
    val size = chroms.values.foldLeft(0)(_ + _.rowCount)
    
    /**
     * Filters rows according to a boolean condition.
     * Returns a filtered collection.
     */
    def filter(condition: Tuple => Boolean): GenomeData = {
        // Every chromosome key is kept, even if its filtered table has no rows.
        val filteredChroms = for ( (chr, tbl) <- chroms ) yield (chr, tbl.filter(condition))
        new GenomeData(header, filteredChroms)
    }
    
    /**
     *  Excludes rows from listed chromosomes.
     */
    def excludeChroms(chromsToExclude: Array[String]): GenomeData = {
        // Names absent from the map are ignored.
        val filteredChroms = chroms -- chromsToExclude
        new GenomeData(header, filteredChroms)
    }
    
    /**
     *  Finds the first element within a given chromosome that satisfies the given condition.
     */
    def find(chr: String, condition: Tuple => Boolean): Option[Tuple] = {
        val tbl = chroms.get(chr)
        // An unknown chromosome yields None rather than failing.
        if (tbl.isDefined) tbl.get.find(condition) else None
    }
}

/**
 * A collection of static utility methods.
 */
object GenomeData {
    /**
     * No columns and no chromosomes, so size is 0.
     */
    final val empty = new GenomeData(Header(), Map())
    
    def locationHeader(
        chromosomeHeader: String, 
        startHeader: String, 
        endHeader: String) = Header((chromosomeHeader, new StringFormat), (startHeader, new IntFormat), (endHeader, new IntFormat))

    /**
     *  creates a new GenomeData object from a TblIterator, using the first column as the chromosome
     */
    def create(iter: TblIterator): GenomeData = {
        // The first column becomes the map key, so the header and each stored tuple drop it. Row
        // (chr1, 100, 200) is stored under "chr1" as (100, 200).
        val builder = new GenomeDataBuilder(Header(iter.header.namesAndTypes.tail:_*))
        for {
            r <- iter.iter
        } builder.add(r.s(0), new SubTuple(r, 1, r.length))
            
        builder.extract
    }
    
    /**
     *  Creates a GenomeData collection from an iterator and a transform function. Essentially, the transform function allows you
     *  to map each input tuple to an output tuple before it's added to the new genomedata collection. This allows you to
     *  subselect, or otherwise alter the format before the tbl is created.
     */
    def create(iter: TblIterator, transform: Tuple => Tuple): GenomeData = {
        // The header still drops the first column, so the transformed tuples are stored against
        // that narrower header.
        val builder = new GenomeDataBuilder(Header(iter.header.namesAndTypes.tail:_*))
        for {r <- iter.iter} builder.add(r.s(0), transform(r))
        builder.extract
    }
    
    /**
     *  Creates a new GenomeData collection using a map of chrom -> Tbl (I.E., ChromosomeMap).
     *  This can be useful when you have a ChromosomeMap to which you have already added all
     *  relevant data, and would like to create a GenomeData object.
     */
    def create(header: Header, tblMap: JMap[String, Tbl]) = new GenomeData(header, tblMap.toMap)

    /**
     *  Attempts to create a GenomeData collection from the given data, if the given
     *  data is of a relevant type that can easily be converted to Genome data. Currently,
     *  this method will match Map<String, Tbl>. For an exception or any other data, None
     *  is returned.
     */
    def fromAnyData(header: Header, data: Any): Option[GenomeData] = data match {
        // Type arguments are erased at runtime, so any Map matches this case whatever its key and
        // value types.
        case p: Map[String, Tbl] => Some(new GenomeData(header, p))
        case e: Exception => None
        case _ => None
    }
    
    /**
     * Returns the header string of this GenomeData, assuming a conventional
     * GenomeData ordering (first the chrom, then the start, then the end). The header
     * holds no chromosome column, so "chrom" names the one that toTabbedStrings writes first.
     */
    def tabbedHeaderString(genomeData: GenomeData): String = {
        ("chrom" +: genomeData.header.names).mkString("\t")
    }
    
    /**
     * Returns a textual representation of the genome data that is suitable
     * to write directly to a tab-delimited stream.
     * Each row will represent a single tuple, and will be initialized to have
     * the representation:
     * CHROM\tROW
     */
    def toTabbedStrings(genomeData: GenomeData) : Iterator[String] = {
        // Chromosomes come out in the map's iteration order; rows within one chromosome keep table
        // order.
        val values = for {
            (chr: String, table: Tbl) <- genomeData.chroms
            row <- table.rows
        } yield chr + "\t" + row.mkString("\t")
        
        // The for over a Map is strict, so every string is built before the iterator is returned.
        values.iterator
    }
}
