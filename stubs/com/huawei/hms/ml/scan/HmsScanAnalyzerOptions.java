// Stand-in for the HMS scan kit (a camera scanner, not served anywhere): a plain stand-in.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public int scanTypes;

    public static class Creator {
        private int scanTypes;

        public Creator setHmsScanTypes(int type) {
            scanTypes = type;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions();
            options.scanTypes = scanTypes;
            return options;
        }
    }
}
