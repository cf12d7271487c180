package com.evroto.spineexercises.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of strings stored under one key in a private preferences file of the given name. The
 * in-memory copy is what is read and written.
 */
public class PersistentStringSet {
    private SharedPreferences prefs;
    private Set<String> items;

    public PersistentStringSet(Context context, String name){
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // copy: the set returned by getStringSet must not be modified
        items = new HashSet<String>(prefs.getStringSet("sergdb", new HashSet<String>()));

    }

    private void save(){
        prefs.edit().putStringSet("sergdb", items).apply();
    }

    /**
     * The set is only saved when the id was new. A duplicate returns false without writing.
     */
    public boolean add(String id){
        if(items.add(id)){
            save();
            return true;
        }
        return false;
    }

    public boolean contains(String id){
        return items.contains(id);
    }
}
