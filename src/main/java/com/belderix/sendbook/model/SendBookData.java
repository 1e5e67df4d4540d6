/*
 * Plain data holder for a list of books, labelled by a group name, sub-name and function.
 */
package com.belderix.sendbook.model;

import com.belderix.iydcore.dao.bookshelf.Book;

import java.util.List;

public class SendBookData {

    public String groupName;

    public String groupSubName;

    public String groupFunction;

    public List<Book> books;

}
