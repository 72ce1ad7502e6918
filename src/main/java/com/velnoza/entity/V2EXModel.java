/*
 * Serializable base class whose subclasses fill their own fields from an org.json JSONObject
 * through parse.
 */
package com.velnoza.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class V2EXModel implements Serializable {
    private static final long serialVersionUID = 2015050101L;
    public abstract void parse(JSONObject jo) throws JSONException;
}
