/*
 * Builds the nested body nodes[].attributes.devicesState.targetValue; each node wrapper creates
 * its attributes and state from the single target value string passed to its constructor.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

public class HubPairingUnPairingModeObject
{

    /**
     * The array reference is stored as given, so whoever holds it can still replace its elements.
     */
    @Expose
    private final Nodes[] nodes;

    public HubPairingUnPairingModeObject(final Nodes[] nodes)
    {
        this.nodes = nodes;
    }

    public Nodes[] getNodes()
    {
        return nodes;
    }

    public static class Nodes
    {
        @Expose
        private final Attributes attributes;

        /**
         * For example, new Nodes("X") serializes as
         * {"attributes":{"devicesState":{"targetValue":"X"}}}; every level is final, so the value
         * is fixed once built.
         */
        public Nodes(final String targetValue)
        {
            this.attributes = new Attributes(targetValue);
        }

        public Attributes getAttributes()
        {
            return attributes;
        }

        public static class Attributes
        {
            @Expose
            private final DevicesState devicesState;

            public Attributes(final String targetValue)
            {
                this.devicesState = new DevicesState(targetValue);
            }

            public DevicesState getDevicesState()
            {
                return devicesState;
            }

            public static class DevicesState
            {
                @Expose
                private final String targetValue;

                public DevicesState(final String targetValue)
                {
                    this.targetValue = targetValue;
                }

                public String getTargetValue()
                {
                    return targetValue;
                }
            }
        }
    }


}
