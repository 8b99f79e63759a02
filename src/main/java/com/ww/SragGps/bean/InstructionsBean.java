package com.ww.SragGps.bean;

import java.util.List;

/**
 * The instructions a device takes, each with its parameters.
 */
public class InstructionsBean {

    private List<BeanListBean> beanList;

    public List<BeanListBean> getBeanList() {
        return beanList;
    }

    /** type 1 takes the parameters below, type 2 a control password, others nothing. */
    public static class BeanListBean {
        private int instructionId;
        private String name;
        private int type;
        private InstructionParameterBean instructionParameterBeans;

        public int getInstructionId() {
            return instructionId;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public InstructionParameterBean getInstructionParameterBeans() {
            return instructionParameterBeans;
        }

        public static class InstructionParameterBean {
            private List<BeanListBean2> beanList;

            public List<BeanListBean2> getBeanList() {
                return beanList;
            }

            /**
             * One parameter. type is "select" (value: a JSON array text of {key, value}
             * options), "int", "string", "mobile", "checkbox", "hourAndMin" or "hour:min".
             */
            public static class BeanListBean2 {
                private String key;
                private String type;
                private String value;
                private String desc;

                public String getKey() {
                    return key;
                }

                public String getType() {
                    return type;
                }

                public String getValue() {
                    return value;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
