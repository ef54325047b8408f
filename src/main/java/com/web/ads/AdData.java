/*
 * Serializable record of one promoted app, built from the server response and passed between
 * classes and through an Intent extra. Its public fields are filled once by the constructor.
 */
package com.web.ads;

import java.io.Serializable;

public class AdData implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int from_id,to_id;
    public String name,app_id,icon,feature,shortDesc;

    public AdData(int from_id,int to_id,String name,String app_id,String icon, String feature, String shortDesc)
    {
        this.from_id = from_id;
        this.to_id = to_id;
        this.name = name;
        this.app_id = app_id;
        this.icon = icon;
        this.feature = feature;
        this.shortDesc = shortDesc;
    }
}
