// Stand-in for the MyDroidLib library (com.hadoopz.MyDroidLib, not served here): a query condition.
package com.hadoopz.MyDroidLib.orm.dao;

/**
 * Which rows {@link DaoBoss#find(Class, MyQueryCondition)} reads. A negative offset or limit, and a
 * blank text, mean none.
 */
public class MyQueryCondition {

    final long offset;
    final int limit;
    final String orderBy;
    final String where;
    final String[] whereArgs;
    final String groupBy;
    final String having;

    /**
     * @param where a WHERE clause with ? for each of the whereArgs
     */
    public MyQueryCondition(long offset, int limit, String orderBy, String where, String[] whereArgs,
            String groupBy, String having) {
        this.offset = offset;
        this.limit = limit;
        this.orderBy = orderBy;
        this.where = where;
        this.whereArgs = whereArgs;
        this.groupBy = groupBy;
        this.having = having;
    }
}
