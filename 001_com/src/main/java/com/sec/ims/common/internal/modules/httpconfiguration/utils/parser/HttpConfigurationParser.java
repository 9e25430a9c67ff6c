/*
 * Turns a configuration XML document into a flat map from slash-separated parameter paths to
 * values. A SAX handler walks the elements. Each characteristic with a type attribute pushes a
 * tree-build strategy and opens a branch, and each parm or param element with a name and a value
 * adds a leaf through the innermost strategy. The closing characteristic tag pops that strategy
 * and its branch. All strategies share one ParameterPath stack and one result map, and the list
 * strategies insert counter segments so that repeated entries get distinct keys. Element names,
 * types and parameter names are lower-cased, but values are kept as given.
 */
package com.sec.ims.common.internal.modules.httpconfiguration.utils.parser;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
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
 * Class responsible for parsing configuration from XML format to map where key is parameter path and value is parameter value.
 */
public class HttpConfigurationParser implements IHttpConfigurationParser {
   /**
    * These keys are compared with the lower-cased type attribute, so they must stay lower case to
    * match.
    */
   private static final String LBOPCSCFADDRESS = "lbo_p-cscf_address";
   private static final String PUILIST = "public_user_identity_list";
   private static final String CONREFS = "conrefs";
   private static final String PHONECONTEXTLIST = "phonecontext_list";
   private static final String APPLICATION = "application";
   private static final String ICSILIST = "icsi_list";

   private static final String TAG = HttpConfigurationParser.class.getSimpleName();

   /**
    * Built again on the first get of each document, from mTreeBuildStrategiesLoader. Within the
    * document the same strategy instances, counters included, serve every characteristic of their
    * type, and each parse starts its counters afresh.
    */
   private Lazy<Map<String, IMoTreeBuildStrategy>> mTreeBuildStrategiesMapping;
   private final Lazy.ILoader<Map<String, IMoTreeBuildStrategy>> mTreeBuildStrategiesLoader;
   /**
    * The top entry is the strategy of the innermost open characteristic. One entry is pushed at
    * each typed characteristic start and one is popped at each characteristic end.
    */
   private final Stack<IMoTreeBuildStrategy> mTreeBuildStrategiesStack = new Stack<IMoTreeBuildStrategy>();
   /**
    * Filled by insertLeaf, emptied at each document start, and returned as-is by parse.
    */
   private Map<String, String> mConfigMap = Maps.newHashMap();

   /**
    * Holds the segments of the currently open branches. All strategies share it, so a nested
    * characteristic builds on its parents' prefix.
    */
   private final ParameterPath mParentsStack = new ParameterPath();

   private interface IMoTreeBuildStrategy {
      public void openBranch(final String name);
      public void closeBranch();
      public void insertLeaf(final String name, final String value);
   }

   /**
    * Implementation of {@link com.sec.ims.common.internal.modules.httpconfiguration.utils.parser.HttpConfigurationParser.IMoTreeBuildStrategy}.
    * Handles structure properly but does not save any information beside managed objects names and their values.
    */
   private class DefaultStrategy implements IMoTreeBuildStrategy {
      public DefaultStrategy(){
      }

      public void openBranch(final String name) {
         mParentsStack.pushPath(name);
      }
      
      public void closeBranch() {
         mParentsStack.popPath();
      }
      
      /**
       * With branches a and b open, parm c is stored under /a/b/c. A repeated parm at the same
       * path overwrites the earlier value.
       */
      public void insertLeaf(final String name, final String value) {
         mConfigMap.put(mParentsStack.getPath(name), value);
      }
   }
   
   /**
    * Implementation of {@link com.sec.ims.common.internal.modules.httpconfiguration.utils.parser.HttpConfigurationParser.IMoTreeBuildStrategy}.
    * It adds counter as middle node to managed object path.
    */
   private class SingleValueParameterListStrategy extends DefaultStrategy {
      private int mCounter = 0;

      /**
       * Every leaf gets its own index, taken before the increment. Two public_user_identity parms
       * in public_user_identity_list give .../public_user_identity_list/0/public_user_identity and
       * .../1/public_user_identity.
       */
      public void insertLeaf(final String name, final String value) {
         mParentsStack.pushPath(Integer.toString(mCounter++));
         super.insertLeaf(name, value);
         mParentsStack.popPath();
      }
   }
   
   /**
    * Implementation of {@link com.sec.ims.common.internal.modules.httpconfiguration.utils.parser.HttpConfigurationParser.IMoTreeBuildStrategy}.
    * It adds counter as middle node to managed object path. If counter should be raised
    * reading parameter is specified.
    */
   private class PairValueParameterListStrategy extends DefaultStrategy {
      /**
       * Starts at -1 so that the first start-named parm raises it to 0. A leaf seen before any
       * start name is stored under index -1.
       */
      private int mCounter = -1;
      private String mStartName;

      public PairValueParameterListStrategy(String startName){
         mStartName = startName;
      }

      public void insertLeaf(final String name, final String value) {
         // Only the start name advances the index, so the parms after it join the same entry. In
         // icsi_list, parms icsi, x, icsi give /icsi_list/0/icsi, /icsi_list/0/x and
         // /icsi_list/1/icsi.
         if(name.equals(mStartName)) mCounter++;
         mParentsStack.pushPath(Integer.toString(mCounter));
         super.insertLeaf(name, value);
         mParentsStack.popPath();
      }
   }

   /**
    * Implementation of {@link com.sec.ims.common.internal.modules.httpconfiguration.utils.parser.HttpConfigurationParser.IMoTreeBuildStrategy}.
    * It add counters as middle nodes to managed object path. One for entry start (counting by first parameter)
    * and one for all entries in entry that look the same.
    */
   private class PhoneContextListStrategy extends DefaultStrategy {
      private int mCounter = -1;
      private int mMultipliedCounter = 0;
      private String mStartName;
      private String mMultipliedName;

      public PhoneContextListStrategy(String startName, String multipliedName){
         mStartName = startName;
         mMultipliedName = multipliedName;
      }

      /**
       * The start name opens a new entry and restarts the inner index, and each multiplied-name
       * leaf becomes an indexed child. In phonecontext_list, parms phonecontext,
       * public_user_identity, public_user_identity, phonecontext give .../0/phonecontext,
       * .../0/public_user_identity/0, .../0/public_user_identity/1 and .../1/phonecontext.
       */
      public void insertLeaf(final String name, final String value) {
         if(name.equals(mStartName)) {
            mCounter++;
            mMultipliedCounter = 0;
         }
         mParentsStack.pushPath(Integer.toString(mCounter));

         if (name.equals(mMultipliedName)) {
            mParentsStack.pushPath(name);
            super.insertLeaf(Integer.toString(mMultipliedCounter++), value);
            mParentsStack.popPath();
         } else {
            super.insertLeaf(name, value);
         }

         mParentsStack.popPath();
      }
   }

   /**
    * Implementation of {@link com.sec.ims.common.internal.modules.httpconfiguration.utils.parser.HttpConfigurationParser.IMoTreeBuildStrategy}.
    * It add counter as middle node to managed object path. Counter is raised by 1 when applications node is detected.
    */
   private class ApplicationNodeStrategy extends DefaultStrategy {
      private int mCounter = 0;

      /**
       * Ignores the given name and pushes application plus a running index, so successive
       * application characteristics become /application/0, /application/1 and so on under their
       * parent.
       */
      public void openBranch(final String name) {
         mParentsStack.pushPath(APPLICATION);
         mParentsStack.pushPath(Integer.toString(mCounter++));
      }
      
      /**
       * Pops both segments that openBranch pushed; a single pop would leave application on the
       * path for later siblings.
       */
      public void closeBranch() {
         mParentsStack.popPath();
         mParentsStack.popPath();
      }
   }

   @Inject
   public HttpConfigurationParser(final IDecoratorFactory decoratorFactory) {
      this.mTreeBuildStrategiesLoader =
            new Lazy.ILoader<Map<String, IMoTreeBuildStrategy>>() {
               @Override public Map<String, IMoTreeBuildStrategy> load() {
                  //mapping characteristic to strategy used to build parameter key. Default strategy will be used if characteristic
                  //does not appear in this mapping.
                  final Map<String, IMoTreeBuildStrategy> strategies = Maps.newHashMap();

                  // Every mapped strategy passes through this decorator. The DefaultStrategy that
                  // startElement creates for unmapped types does not.
                  final IDecorator<IMoTreeBuildStrategy> decorator =
                        decoratorFactory.getDecorator(IMoTreeBuildStrategy.class);

                  strategies.put(APPLICATION, decorator.decorate(new ApplicationNodeStrategy()));
                  strategies.put(CONREFS, decorator.decorate(new SingleValueParameterListStrategy()));
                  strategies.put(PUILIST, decorator.decorate(new SingleValueParameterListStrategy()));
                  strategies.put(ICSILIST, decorator.decorate(new PairValueParameterListStrategy("icsi")));
                  strategies.put(LBOPCSCFADDRESS, decorator.decorate(new PairValueParameterListStrategy("address")));
                  // The first argument is the parm name that starts a new entry; the second names
                  // the parm that repeats inside it.
                  strategies.put(PHONECONTEXTLIST, decorator.decorate(new PhoneContextListStrategy("phonecontext", "public_user_identity")));
                  return strategies;
               }
            };
   }

   @Override
   public Map<String, String> parse(final InputStream inputStream)
         throws HttpConfigurationParsingException {
      Preconditions.checkNotNull(inputStream);
      try {
         // The inner try closes the stream even when parsing throws. The outer catches turn each
         // checked failure into HttpConfigurationParsingException, keeping the original as its
         // cause.
         try {
            final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // A new SAX parser and handler are made on every call, while the map, the path and the
            // strategy stack are fields of this instance.
            final SAXParser saxParser = saxParserFactory.newSAXParser();
            saxParser.parse(inputStream, new SaxEventsHandler());
         }
         finally {
            inputStream.close();
         }
         // Returns the field itself, which the next parse clears in startDocument.
         return mConfigMap;
      }
      catch (final ParserConfigurationException e) {
         throw new HttpConfigurationParsingException(e);
      }
      catch (final SAXException e) {
         throw new HttpConfigurationParsingException(e);
      }
      catch (final IOException e) {
         throw new HttpConfigurationParsingException(e);
      }
   }

   final private class SaxEventsHandler extends DefaultHandler {
      private final Stack<Boolean> mCharacteristicPushed = new Stack<Boolean>();

      @Override
      public void startDocument() {
         // Clearing here drops entries from any earlier document before the new one adds its keys.
         mConfigMap.clear();
         while (!mTreeBuildStrategiesStack.isEmpty()) {
            mTreeBuildStrategiesStack.pop().closeBranch();
         }
         mTreeBuildStrategiesMapping = Lazy.createLoader(mTreeBuildStrategiesLoader);
      }

      /**
       * Returning an empty source rather than null keeps the parser from opening the entity's
       * systemId itself, so a referenced external DTD or entity contributes no content.
       */
      @Override
      public InputSource resolveEntity(final String publicId, final String systemId) {
         // external entities are never loaded
         return new InputSource(new StringReader(""));
      }

      @Override
      public void startElement(final String uri, final String localName,
                                 final String qName, final Attributes attributes)
         throws SAXException {
         // Uses qName and lower-cases it, so Characteristic, CHARACTERISTIC, Parm and PARAM are
         // all recognized.
         final String tagNameLoweredCase = qName.toLowerCase();
         Log.v(TAG, "New element found by SAX parser: " + tagNameLoweredCase);
         if (tagNameLoweredCase.equals("characteristic")) {
            mCharacteristicPushed.push(null != attributes.getValue("type"));
         }
         if (tagNameLoweredCase.equals("characteristic")
               && null != attributes.getValue("type")) {
            final String typeLoweredCase = attributes
                  .getValue("type").toLowerCase();
            Log.v(TAG, "New characteristic found: " + typeLoweredCase);
            if(mTreeBuildStrategiesMapping.get().containsKey(typeLoweredCase)){
               mTreeBuildStrategiesStack.push(mTreeBuildStrategiesMapping.get().get(typeLoweredCase));
               Log.v(TAG, "Managed objects tree build strategy changed for specific for " 
                     + typeLoweredCase + ": "
                     + mTreeBuildStrategiesStack.peek().getClass().getSimpleName());
            }
            else{
               // Each unmapped characteristic gets a new plain strategy, so no counter state
               // carries over between them.
               mTreeBuildStrategiesStack.push(new DefaultStrategy());
               Log.v(TAG, "Managed objects tree build strategy changed for default");
            }
            // The branch is opened through the newly pushed strategy, so that strategy decides
            // which path segments this characteristic adds.
            mTreeBuildStrategiesStack.peek().openBranch(typeLoweredCase);
         } else if ((tagNameLoweredCase.equals("parm") || tagNameLoweredCase
               .equals("param"))
               && null != attributes.getValue("name")
               && null != attributes.getValue("value")) {
            final String nameLoweredCase = attributes.getValue(
                  "name").toLowerCase();
            final String value = attributes.getValue("value");
            Log.v(TAG, "New parameter found: " + nameLoweredCase + "=" + value);
            // Leaves go to the innermost characteristic's strategy. With no characteristic open,
            // the stack is empty and a SAXException is thrown.
            if (mTreeBuildStrategiesStack.isEmpty()) {
               throw new SAXException("Parameter outside of any characteristic: " + nameLoweredCase);
            }
            mTreeBuildStrategiesStack.peek().insertLeaf(nameLoweredCase, value);
         }
      }

      @Override
      public void endElement(final String uri, final String localName,
                               final String qName) throws SAXException {
         if (qName.toLowerCase().equals("characteristic") && mCharacteristicPushed.pop()) {
            // Popping first still yields the strategy that opened this branch, and that strategy
            // removes exactly the segments it pushed.
            mTreeBuildStrategiesStack.pop().closeBranch();
            Log.v(TAG, "End of current characteristic. Managed objects tree build strategy changed back" +
                  (mTreeBuildStrategiesStack.isEmpty() ? "" :
                    " to " + mTreeBuildStrategiesStack.peek().getClass().getSimpleName()));
         }
      }
   }
}
