/*
 * Holds a catalog category as a tree node with its id, name, title, description, parent id, depth
 * level, enabled flag and child list. Children added with addChild get their level as the parent's
 * plus one, while addChildList swaps in a whole list and leaves levels as they are. It is a
 * Parcelable: writeToParcel and the Parcel constructor must agree on field order, and children are
 * written and read recursively.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.rennerix.ecommerce.konovalov.database.CategoryContract;

import java.util.ArrayList;

@Keep
public class Category extends CategoryContract implements Parcelable {

    /**
     * One shared static node with id 0, so children added to it are seen by every user of ROOT.
     */
    public static final Category ROOT = new Category(0, "Каталог", "Каталог", "Каталог");
    public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();
    private int id, parentId;
    private String name, title, description;
    private boolean enabled;
    private int level;
    private ArrayList<Category> itemsList;

    /**
     * A default category has id -1, empty strings, level 0, parent 0 and is enabled.
     */
    public Category() {
        this(-1, "", "", "");
    }

    public Category(int id, String name, String title, String description) {
        this.enabled = true;
        this.parentId = 0;
        this.level = 0;
        this.id = id;
        this.name = name;
        this.title = title;
        this.description = description;

        itemsList = new ArrayList<>();
    }

    /**
     * The defaults set first are overwritten by parcel values read in exactly the order
     * writeToParcel writes them.
     */
    protected Category(Parcel in) {
        this.enabled = true;
        this.parentId = 0;
        this.level = 0;
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        description = in.readString();
        parentId = in.readInt();
        level = in.readInt();
        enabled = in.readByte() == 1;
        // Each child is read with this same CREATOR, so every nested category restores its own
        // subtree.
        itemsList = in.createTypedArrayList(CREATOR);
    }

    /**
     * A child of ROOT (level 0) gets level 1; the levels of the child's own children are not
     * updated. trimToSize shrinks the capacity to the size after each add.
     */
    public void addChild(Category category) {
        category.setLevel(level + 1);
        this.itemsList.add(category);
        itemsList.trimToSize();
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it by the caller show
     * here; child levels are not set.
     */
    public void addChildList(ArrayList<Category> categories) {
        itemsList = categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public int getID() {
        return id;
    }

    public ArrayList<Category> getItems() {
        return itemsList;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setter with the same name as the getter below; only this boolean overload changes the flag.
     */
    public void isEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return String.format("%d %s %d", id, name, parentId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(parentId);
        dest.writeInt(level);
        // Enabled goes out as byte 1 or 0, and the Parcel constructor reads true only for 1.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeTypedList(itemsList);
    }
}
