package com.example.jk.myapplication.Fragment;

/**
 * Bare result (code, message) of the register screen's calls. The wrapper field keeps its capital
 * letter, as the JSON spells it.
 */
public class TheonlyEntity {

    private AppClientResponseBean AppClientResponse;

    public AppClientResponseBean getAppClientResponse() {
        return AppClientResponse;
    }

    public static class AppClientResponseBean {

        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
