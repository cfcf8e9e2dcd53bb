/*
 * Plain mutable holder for one page: count is the total over all pages while results holds only
 * this page, e.g. count 57 with 20 results on page 1.
 */
package com.fennovo.outdoorish.model;

import java.util.ArrayList;

/**
 * One page of a route search: the total count, the links to the next and previous pages, the
 * results of this page and its number.
 */
public class SearchResult {

	private int count;

	private String next;

	private String previous;

	/**
	 * Null until setResults is called.
	 */
	private ArrayList<Result> results;

	private int page;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	public ArrayList<Result> getResults() {
		return results;
	}

	public void setResults(ArrayList<Result> results) {
		this.results = results;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
