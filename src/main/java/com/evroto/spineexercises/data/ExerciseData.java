/*
 * Gson-mapped exercise content: a main picture plus a "content" list of sections, each with a
 * name, a picture and buttons that carry a name, page and cost. All levels implement Serializable.
 */
package com.evroto.spineexercises.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExerciseData implements Serializable {

    @SerializedName("main_picture")
    @Expose
    public String mainPicture;
    @SerializedName("content")
    @Expose
    public List<Section> sections;

    public class Section implements Serializable {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("picture")
        @Expose
        public String picture;
        @SerializedName("buttons")
        @Expose
        public List<SectionButton> buttons;

        public class SectionButton implements Serializable {
            @SerializedName("name")
            @Expose
            public String name;
            @SerializedName("page")
            public String page;
            /**
             * Boxed Integer, so it stays null when the JSON has no "cost".
             */
            @SerializedName("cost")
            @Expose
            public Integer cost;
        }
    }
}
