/*
 * Holds ItemValue pairs in a package-private list that is empty, not null, after construction.
 */
package com.alrimex.delivereaseuser.model;

import java.util.ArrayList;
import java.util.List;

public class ItemValueList {
    List<ItemValue> itemValueList = new ArrayList<>();
}
