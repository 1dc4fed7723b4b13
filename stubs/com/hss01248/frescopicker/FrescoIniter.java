// Stand-in for the photo picker's image loader set-up (see PhotoUtil.java).
package com.hss01248.frescopicker;

public class FrescoIniter {
}
