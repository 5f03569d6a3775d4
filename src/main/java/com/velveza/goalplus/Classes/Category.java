/*
 * Keeps one category name in a single process-wide object; the private constructor leaves
 * getInstance, which creates the object on its first call, as the only way to reach it.
 */
package com.velveza.goalplus.Classes;

public class Category {
    private String categoryName;
    private static Category uniqInstance;

    private Category(){

    }

    public static synchronized Category getInstance(){
        if(uniqInstance == null){
            uniqInstance = new Category();
        }
        return uniqInstance;
    }
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
