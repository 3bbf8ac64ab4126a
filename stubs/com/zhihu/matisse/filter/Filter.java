// Stand-in for Matisse's com.zhihu.matisse.filter.Filter (library not served): base of the selection
// filters handed to SelectionCreator.addFilter, which the system picker used by the stand-in
// cannot apply.
package com.zhihu.matisse.filter;

public abstract class Filter {

    public static final int K = 1024;
}
