// Stand-in for the MyDroidLib library (com.hadoopz.MyDroidLib, not served here): the rows a query found.
package com.hadoopz.MyDroidLib.orm.dao;

import java.util.List;

/**
 * The rows {@link DaoBoss#find(Class, MyQueryCondition)} read, as beans.
 */
public class ResultHelp {

    private final List<Object> resultlist;

    ResultHelp(List<Object> resultlist) {
        this.resultlist = resultlist;
    }

    public long getTotalrecord() {
        return resultlist.size();
    }

    public List<Object> getResultlist() {
        return resultlist;
    }

    @Override
    public String toString() {
        return "ResultHelp{totalrecord=" + resultlist.size() + "}";
    }
}
