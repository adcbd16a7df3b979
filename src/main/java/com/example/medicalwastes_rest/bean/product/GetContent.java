/*
 * Gson target for the OCR reply: the count of recognised lines and a list with each line's text in
 * words.
 */
package com.example.medicalwastes_rest.bean.product;

import java.util.List;

/** The words that the OCR service read in a picture. */
public class GetContent {
    /**
     * The field names match the JSON keys, because Gson maps fields by name.
     */
    private int words_result_num;
    private List<WordsResultBean> words_result;

    public int getWords_result_num() {
        return words_result_num;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
