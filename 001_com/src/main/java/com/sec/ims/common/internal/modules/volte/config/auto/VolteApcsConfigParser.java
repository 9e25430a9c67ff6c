/*
 * Parses an XML auto-configuration document with SAX into a tree of managed-object nodes under an
 * internal node named "ROOT". Each characteristic element with a type attribute opens a branch,
 * and each parm or param element with both name and value becomes a leaf; types and names are
 * lower-cased, values are kept as given. Two stacks shared by the handler and the strategies drive
 * the build: mParentsStack holds the node that new children attach to, and
 * mTreeBuildStrategiesStack holds the strategy chosen for each open characteristic. Strategies
 * chosen by characteristic type insert numbered intermediate nodes so that repeated entries become
 * indexed lists, and the end of a typed characteristic pops both stacks.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoInternalNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoLeafNode;
import com.sec.ims.common.internal.modules.volte.config.IVolteConfigParser;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementation of the parser used for parsing VoLTE configuration retrieved by auto-configuration in APC
 * format.
 */
public class VolteApcsConfigParser implements IVolteConfigParser
{
    /**
     * Lower-cased characteristic types that select a non-default strategy in the mapping built by
     * the constructor; APPLICATION is also the child name looked up when application branches are
     * merged.
     */
    private static final String PUILIST = "public_user_identity_list";
    private static final String ICSILIST = "icsi_list";
    private static final String PHONECONTEXTLIST = "phonecontext_list";
    private static final String LBOPCSCFADDRESS = "lbo_p-cscf_address";
    private static final String CONREFS = "conrefs";
    private static final String APPLICATION = "application";
    private static final String RTPPORT = "rtpport";

    private static final String TAG = VolteApcsConfigParser.class.getSimpleName();

    // Used by SAX parser as accumulator for branches.
    private final Stack<IMoNode> mParentsStack = new Stack<IMoNode>();

    // Stack of currently used strategies - they can be changed anywhere in the file, nested.
    // The strategy on top is the one used for the currently open characteristic.
    private final Stack<IMoTreeBuildStrategy> mTreeBuildStrategiesStack = new Stack<IMoTreeBuildStrategy>();

    /**
     * Different strategies that modify Managed Objects structure while creation (parsing XML file).
     * Inserts some structure by creating additional nodes, like adding conrefs node.
     */
    private interface IMoTreeBuildStrategy
    {
        /**
         * Implementations must push exactly one node onto mParentsStack, because closeBranch pops
         * one when the matching characteristic ends.
         */
        void openBranch(IMoNode node);

        void closeBranch();

        void insertLeaf(IMoNode data);
    }

    /**
     * Default, basic strategy.
     */
    private class DefaultStrategy implements IMoTreeBuildStrategy
    {
        @Override
        public void openBranch(IMoNode node)
        {
            // The new branch is attached under the current parent and then becomes the parent for
            // everything nested inside it.
            mParentsStack.peek().addChild(node);
            mParentsStack.push(node);
        }

        @Override
        public void closeBranch()
        {
            mParentsStack.pop();
        }

        @Override
        public void insertLeaf(IMoNode node)
        {
            mParentsStack.peek().addChild(node);
        }
    }

    /**
     * All application characteristics under one parent share a single application node, and each
     * occurrence gets its own numbered child; two of them give application/0 and application/1.
     */
    private class ApplicationNodeStrategy extends DefaultStrategy
    {
        private int mCounter = 0;

        @Override
        public void openBranch(IMoNode node)
        {
            IMoNode applicationNode = mParentsStack.peek().getChild(APPLICATION);

            if (applicationNode == null)
            {
                applicationNode = node;
                mParentsStack.peek().addChild(applicationNode);
            }

            // The numbered node, not the application node, is pushed, so the inherited closeBranch
            // pop stays balanced. mCounter is never reset, so numbering continues across every
            // application characteristic this instance handles.
            IMoNode virtualNode = new MoInternalNode(Integer.toString(mCounter++));

            applicationNode.addChild(virtualNode);
            mParentsStack.push(virtualNode);
        }
    }

    /**
     * Wraps each parameter in its own numbered node, so parameters a and b in one list become 0/a
     * and 1/b under the list branch.
     */
    private class SingleValueParameterListStrategy extends DefaultStrategy
    {
        private int mCounter = 0;

        @Override
        public void insertLeaf(IMoNode node)
        {
            MoInternalNode virtual = new MoInternalNode(Integer.toString(mCounter++));

            mParentsStack.peek().addChild(virtual);
            virtual.addChild(node);
        }
    }

    /**
     * Groups consecutive parameters into numbered entries, starting a new entry at every parameter
     * named mStartName. With start name "icsi", the sequence icsi, x, icsi gives 0 holding icsi
     * and x, then 1 holding icsi.
     */
    private class PairValueParameterListStrategy extends DefaultStrategy
    {
        private IMoNode mVirtualNode;
        private int mCounter = 0;
        private String mStartName;

        public PairValueParameterListStrategy(String startName)
        {
            mStartName = startName;
        }

        @Override
        public void insertLeaf(IMoNode node)
        {
            // A null mVirtualNode means no entry exists yet, so a list whose first parameter is
            // not the start name still gets an entry to hold it.
            if (node.getName().equals(mStartName) || mVirtualNode == null)
            {
                mVirtualNode = new MoInternalNode(Integer.toString(mCounter++));
                mParentsStack.peek().addChild(mVirtualNode);
            }

            mVirtualNode.addChild(node);
        }
    }

    /**
     * Works like the pair strategy, but parameters named mMultipliedName are gathered under one
     * child of that name per entry. For phonecontext=p, public_user_identity=u1,
     * public_user_identity=u2 the result is 0 holding phonecontext=p and public_user_identity with
     * leaves 0=u1 and 1=u2.
     */
    private class PhoneContextListStrategy extends DefaultStrategy
    {
        private IMoNode mVirtualNode;
        private int mCounter = 0;
        private int mMultipliedCounter = 0;
        private String mStartName;
        private String mMultipliedName;

        public PhoneContextListStrategy(String startName, String multipliedName)
        {
            mStartName = startName;
            mMultipliedName = multipliedName;
        }

        @Override
        public void insertLeaf(IMoNode node)
        {
            if (node.getName().equals(mStartName) || mVirtualNode == null)
            {
                mVirtualNode = new MoInternalNode(Integer.toString(mCounter++));
                mParentsStack.peek().addChild(mVirtualNode);
            }

            if (node.getName().equals(mMultipliedName))
            {
                IMoNode puiNode = mVirtualNode.getChild(mMultipliedName);

                if (puiNode == null)
                {
                    puiNode = new MoInternalNode(mMultipliedName);
                    mVirtualNode.addChild(puiNode);
                    // Index numbering restarts only when an entry's multiplied child is first
                    // created, so indexes run 0, 1, ... within each entry.
                    mMultipliedCounter = 0;
                }

                // The original leaf's name is dropped and only its value is stored, under the
                // running index.
                puiNode.addChild(new MoLeafNode(Integer.toString(mMultipliedCounter++), node.getValue()));
            }
            else
            {
                mVirtualNode.addChild(node);
            }
        }
    }

    // Map containing configuration specific strategies for tags.
    private final Lazy<Map<String, IMoTreeBuildStrategy>> mTreeBuildStrategiesMapping;

    @Inject
    public VolteApcsConfigParser(final IDecoratorFactory decoratorFactory)
    {
        // The map is built on first use. Each mapped type uses one decorated strategy instance, so
        // counters and the current entry node persist from one characteristic of that type to the
        // next.
        mTreeBuildStrategiesMapping = Lazy.createLoader(new Lazy.ILoader<Map<String, IMoTreeBuildStrategy>>()
        {
            @Override
            public Map<String, IMoTreeBuildStrategy> load()
            {
                Map<String, IMoTreeBuildStrategy> strategies = Maps.newHashMap();
                IDecorator<IMoTreeBuildStrategy> decorator = decoratorFactory.getDecorator(IMoTreeBuildStrategy.class);

                strategies.put(APPLICATION, decorator.decorate(new ApplicationNodeStrategy()));
                strategies.put(CONREFS, decorator.decorate(new SingleValueParameterListStrategy()));
                strategies.put(PUILIST, decorator.decorate(new SingleValueParameterListStrategy()));
                strategies.put(ICSILIST, decorator.decorate(new PairValueParameterListStrategy("icsi")));
                strategies.put(LBOPCSCFADDRESS, decorator.decorate(new PairValueParameterListStrategy("address")));
                // Each "phonecontext" parameter starts a new entry, and repeated
                // "public_user_identity" values inside it are collected as an indexed list.
                strategies.put(PHONECONTEXTLIST, decorator.decorate(new PhoneContextListStrategy("phonecontext",
                        "public_user_identity")));
                strategies.put(RTPPORT, decorator.decorate(new PairValueParameterListStrategy("port")));

                return strategies;
            }
        });
    }

    @Override
    public IMoNode parse(InputStream inputStream) throws AutoConfigurationParsingException
    {
        Preconditions.checkNotNull(inputStream);

        try
        {
            // ROOT stays at the bottom of mParentsStack while parsing, so top-level
            // characteristics become its children.
            MoInternalNode root = new MoInternalNode("ROOT");

            mParentsStack.push(root);

            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = saxParserFactory.newSAXParser();

            // The handler's callbacks fill the tree under root through the shared stacks during
            // this call; root is returned only if parsing completes without an exception.
            saxParser.parse(inputStream, new SaxEventsHandler());

            return root;
        }
        catch (ParserConfigurationException e)
        {
            throw new AutoConfigurationParsingException(e);
        }
        catch (SAXException e)
        {
            throw new AutoConfigurationParsingException(e);
        }
        catch (IOException e)
        {
            throw new AutoConfigurationParsingException(e);
        }
        finally
        {
            // The stream is closed on every path, so the caller cannot read it afterwards. A
            // failure to close is rethrown as a parsing exception, which in Java replaces any
            // exception already leaving the try block.
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                throw new AutoConfigurationParsingException(e);
            }
        }
    }

    /**
     * SAX Parser handler - handling base SAX parser events and causing events in Managed Objects tree.
     */
    private final class SaxEventsHandler extends DefaultHandler
    {
        // One entry per open characteristic, true when it opened a branch (had a type attribute).
        private final Stack<Boolean> mBranchOpenedStack = new Stack<Boolean>();
        // External entities and DTDs are never loaded; they resolve to empty content.
        @Override
        public InputSource resolveEntity(String publicId, String systemId)
        {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException
        {
            // Lower-casing the qualified name makes element matching case-insensitive, for example
            // Characteristic or PARM.
            String tagNameLoweredCase = qName.toLowerCase();

            Log.v(TAG, "New element found by SAX parser: " + tagNameLoweredCase);

            if (tagNameLoweredCase.equals("characteristic"))
            {
                mBranchOpenedStack.push(attributes.getValue("type") != null);
            }

            // Only characteristics with a type attribute push a strategy and open a branch.
            if (tagNameLoweredCase.equals("characteristic") && (attributes.getValue("type") != null))
            {
                String typeLoweredCase = attributes.getValue("type").toLowerCase();

                Log.v(TAG, "New characteristic found: " + typeLoweredCase);

                // When it occurs, tree build strategy changes.
                // Point is to handle special natural format used in specific characteristics in such way
                // that modifies some of elements in it's tree structure or has some specific rules in some subtree.
                // It checks for type of characteristic that is obviously used for decision what strategy is used.
                if (mTreeBuildStrategiesMapping.get().containsKey(typeLoweredCase))
                {
                    mTreeBuildStrategiesStack.push(mTreeBuildStrategiesMapping.get().get(typeLoweredCase));
                    Log.v(TAG, "Managed objects tree build strategy changed for specific for " + typeLoweredCase
                            + ": " + mTreeBuildStrategiesStack.peek().getClass().getSimpleName());
                }
                else
                {
                    // Unmapped types get a fresh DefaultStrategy each time, so no state is shared
                    // between them.
                    mTreeBuildStrategiesStack.push(new DefaultStrategy());
                    Log.v(TAG, "Managed objects tree build strategy changed for default");
                }

                // The branch node is named after the lower-cased type, and the chosen strategy
                // decides where it, or a numbered node in its place, is attached.
                mTreeBuildStrategiesStack.peek().openBranch(new MoInternalNode(typeLoweredCase));
            }
            // Both "parm" and "param" spellings are accepted.
            else if ((tagNameLoweredCase.equals("parm") || tagNameLoweredCase.equals("param"))
                    && (attributes.getValue("name") != null) && (attributes.getValue("value") != null))
            {
                String nameLoweredCase = attributes.getValue("name").toLowerCase();
                String value = attributes.getValue("value");

                Log.v(TAG, "New parameter found: " + nameLoweredCase + "=" + value);

                // The leaf goes to the strategy of the innermost open characteristic; a parameter
                // outside any typed characteristic is reported as a parsing error.
                if (mTreeBuildStrategiesStack.isEmpty())
                {
                    throw new SAXException("Parameter outside of characteristic: " + nameLoweredCase);
                }

                mTreeBuildStrategiesStack.peek().insertLeaf(new MoLeafNode(nameLoweredCase, value));
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            if (qName.toLowerCase().equals("characteristic") && mBranchOpenedStack.pop())
            {
                // Popping the strategy and then closing its branch removes one parent node and
                // restores the enclosing characteristic's strategy for any parameters that follow.
                mTreeBuildStrategiesStack.pop().closeBranch();
                Log.v(TAG, "End of current characteristic. Managed objects tree build strategy changed back"
                        + (mTreeBuildStrategiesStack.isEmpty() ? ""
                                : " to " + mTreeBuildStrategiesStack.peek().getClass().getSimpleName()));
            }
        }
    }
}
