/*
 * Declares edits on a typed list, addressing items either by index or by element, plus membership
 * checks, bulk replacement and clearing.
 */
package com.prilelix.myeditlibrary.adapteradapter.base;

import java.util.List;

public interface CRUD<T> {
    void set(int index, T data);
    void set(T oldData, T newData);
    void add(T data);
    void addAll(List<T> datas);
    void insert(int index, T data);
    void remove(T data);
    void remove(int index);
    boolean contains(T data);
    void replaceAll(List<T> datas);
    void clear();
}
