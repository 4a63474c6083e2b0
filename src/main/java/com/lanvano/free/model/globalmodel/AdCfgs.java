/*
 * Plain public-field record holding an int, a position string and a list of AdSource entries.
 */
package com.lanvano.free.model.globalmodel;

import java.util.List;

public class AdCfgs{
    public int adSwitch;
    public String position;
    public List<AdSource> adSource;
}
