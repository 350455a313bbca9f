// Stand-in for Baidu ads' AdSettings: no ad server here, the keywords are not used.
package com.baidu.mobads;

public class AdSettings {

    public static void setKey(String[] keywords) {
    }
}
