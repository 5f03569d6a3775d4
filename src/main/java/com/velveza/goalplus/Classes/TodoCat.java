/*
 * Plain data holder for a to-do category: a numeric id and a name, each with a getter and setter
 * and no checks.
 */
package com.velveza.goalplus.Classes;

public class TodoCat
{
    private int todo_catId;
    private String todo_catName;

    public int getTodo_catId()
    {
        return todo_catId;
    }

    public void setTodo_catId(int todo_catId)
    {
        this.todo_catId = todo_catId;
    }

    public String getTodo_catName()
    {
        return todo_catName;
    }

    public void setTodo_catName(String todo_catName)
    {
        this.todo_catName = todo_catName;
    }
}
