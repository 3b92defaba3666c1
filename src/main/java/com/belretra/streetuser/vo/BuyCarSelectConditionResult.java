/*
 * Holds filter options as one ConditionList under the field list, which groups seven lists. Six of
 * them hold small types with a key String and a val String; the model list holds s_id and s_name
 * pairs. Every nested type is a non-static inner class, so creating one in code needs an enclosing
 * BuyCarSelectConditionResult, as in outer.new CarColor(). Each field starts null, and each setter
 * stores the reference it is given without copying.
 */
package com.belretra.streetuser.vo;

import java.util.List;

public class BuyCarSelectConditionResult extends BaseResult {
    /**
     * A single ConditionList object, not a java.util.List.
     */
    private ConditionList list;

    /**
     * Leaves list null, so getList returns null until setList is called.
     */
    public BuyCarSelectConditionResult() {
    }

    public ConditionList getList() {
        return list;
    }

    public void setList(ConditionList list) {
        this.list = list;
    }

    /**
     * Each group getter returns null for a group that was never set, so check for null before
     * iterating.
     */
    public class ConditionList {
        private List<CarKilo> kilo;
        private List<CarColor> color;
        private List<CarGearbox> gearbox;
        private List<CarOutput> output;
        private List<CarStandard> standard;
        private List<CarAge> age;
        /**
         * Model entries use CarModel, whose fields are s_id and s_name rather than a key and val
         * pair.
         */
        private List<CarModel> model;

        public List<CarModel> getModel() {
            return model;
        }

        public void setModel(List<CarModel> model) {
            this.model = model;
        }

        public List<CarAge> getAge() {
            return age;
        }

        public void setAge(List<CarAge> age) {
            this.age = age;
        }

        public List<CarKilo> getKilo() {
            return kilo;
        }

        public void setKilo(List<CarKilo> kilo) {
            this.kilo = kilo;
        }

        public List<CarGearbox> getGearbox() {
            return gearbox;
        }

        public void setGearbox(List<CarGearbox> gearbox) {
            this.gearbox = gearbox;
        }

        public List<CarOutput> getOutput() {
            return output;
        }

        public void setOutput(List<CarOutput> output) {
            this.output = output;
        }

        public List<CarStandard> getStandard() {
            return standard;
        }

        public void setStandard(List<CarStandard> standard) {
            this.standard = standard;
        }

        public List<CarColor> getColor() {
            return color;
        }

        public void setColor(List<CarColor> color) {
            this.color = color;
        }
    }

    /**
     * Both key and val are Strings, stored and returned with no conversion or check.
     */
    public class CarKilo {
        private String kilokey;
        private String kiloval;

        public String getKilokey() {
            return kilokey;
        }

        public void setKilokey(String kilokey) {
            this.kilokey = kilokey;
        }

        public String getKiloval() {
            return kiloval;
        }

        public void setKiloval(String kiloval) {
            this.kiloval = kiloval;
        }
    }

    /**
     * Same key and val layout as CarKilo, with names prefixed by color.
     */
    public class CarColor {
        private String colorkey;
        private String colorval;

        public String getColorkey() {
            return colorkey;
        }

        public void setColorkey(String colorkey) {
            this.colorkey = colorkey;
        }

        public String getColorval() {
            return colorval;
        }

        public void setColorval(String colorval) {
            this.colorval = colorval;
        }
    }

    /**
     * Same key and val layout, prefixed by gearbox.
     */
    public class CarGearbox {
        private String gearboxkey;
        private String gearboxval;

        public String getGearboxkey() {
            return gearboxkey;
        }

        public void setGearboxkey(String gearboxkey) {
            this.gearboxkey = gearboxkey;
        }

        public String getGearboxval() {
            return gearboxval;
        }

        public void setGearboxval(String gearboxval) {
            this.gearboxval = gearboxval;
        }
    }

    /**
     * Same key and val layout, prefixed by output.
     */
    public class CarOutput {
        private String outputkey;
        private String outputval;

        public String getOutputkey() {
            return outputkey;
        }

        public void setOutputkey(String outputkey) {
            this.outputkey = outputkey;
        }

        public String getOutputval() {
            return outputval;
        }

        public void setOutputval(String outputval) {
            this.outputval = outputval;
        }
    }

    /**
     * Same key and val layout, prefixed by standard.
     */
    public class CarStandard {
        private String standardkey;
        private String standardval;

        public String getStandardkey() {
            return standardkey;
        }

        public void setStandardkey(String standardkey) {
            this.standardkey = standardkey;
        }

        public String getStandardval() {
            return standardval;
        }

        public void setStandardval(String standardval) {
            this.standardval = standardval;
        }
    }

    /**
     * Same key and val layout, prefixed by age.
     */
    public class CarAge {
        private String agekey;
        private String ageval;

        public String getAgekey() {
            return agekey;
        }

        public void setAgekey(String agekey) {
            this.agekey = agekey;
        }

        public String getAgeval() {
            return ageval;
        }

        public void setAgeval(String ageval) {
            this.ageval = ageval;
        }
    }

    /**
     * Both values are Strings stored as given; nothing ties an s_id to its s_name.
     */
    public class CarModel {
        private String s_id;
        private String s_name;


        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_id() {
            return s_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }
    }
}
